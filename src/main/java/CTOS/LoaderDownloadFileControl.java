/*
 * Package-private holder of mutable download state: a file count starting at zero, and a path
 * buffer.
 */
package CTOS;

class LoaderDownloadFileControl {
    int currentDownloadFileNum = 0;
    StringBuilder currentDownloadFilePath = new StringBuilder();

}
