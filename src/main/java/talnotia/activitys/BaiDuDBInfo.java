/*
 * Holds a file's name and size, both fixed at construction, plus a list of strings; getList
 * returns the same list object the constructor received.
 */
package talnotia.activitys;

import java.util.List;

class BaiDuDBInfo {
    private final String mFileName;
    private final int mFilesize;
    private List<String> mlocalList;
    public BaiDuDBInfo(String FileName,int Filesize,List<String> localList){
        mFileName = FileName;
        mFilesize = Filesize;
        mlocalList = localList;
    }
    public String getFileName() {
        return mFileName;
    }
    public int getFilesize() {
        return mFilesize;
    }
    public List<String> getList(){
        return mlocalList;
    }
}
