/*
 * Request body with only fields; callers fill the share id, song ids and type fields directly.
 */
package com.norvitra.net.http.bean.request;

import java.util.List;

/**< 请求绑定歌曲
*/

public class bind_scene_music_req {
    public String shareId;
    public List<String> songId;
    public String typeId;
    public int type;
}
