/*
 * Turns a Uri into a filesystem path. Schemeless and file Uris give their path, and any other
 * non-content scheme gives null. Document Uris from the external-storage, downloads and media
 * providers are decoded from their document id. Every other content Uri is queried for its data
 * column through getDataColumn, which returns null when there is no row or the query fails.
 */
package com.norvitra.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 选图等返回的 Uri 转成文件路径：file://、文档 Uri、媒体库 Uri
 */
public class GetPathFromUri {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a plain path.
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(scheme)) {
            return null;
        }
        String authority = uri.getAuthority();
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form "type:rest", so "image:42" splits into "image" and "42".
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg" becomes the external storage directory plus "/DCIM/a.jpg";
                // the part before the colon is not used.
                return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // Ids prefixed with "raw:" already carry the path.
                if (docId.startsWith("raw:")) return docId.substring(4);
                try {
                    // A numeric id is appended to the public downloads Uri; a non-numeric id falls
                    // back to querying the Uri itself.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return getDataColumn(context, uri, null, null);
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                Uri contentUri = null;
                // Any other type leaves contentUri null, and getDataColumn then returns null.
                if ("image".equals(split[0])) contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals(split[0])) contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(split[0])) contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                // Selects the media row whose _id is the part after the colon.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        }
        // Content Uris that aren't documents, or come from other document providers, are queried
        // directly.
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) return null;
        String column = MediaStore.MediaColumns.DATA;
        // try-with-resources closes the cursor on every path.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the column is absent; the catch turns that
                // into null.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
