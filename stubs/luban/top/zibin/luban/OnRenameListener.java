// Stands in for Luban's OnRenameListener (top.zibin.luban, not served by any registry): names the compressed file.
package top.zibin.luban;

public interface OnRenameListener {
    /**
     * 由源文件路径给出压缩后文件的名字（不含目录）。
     */
    String rename(String filePath);
}
