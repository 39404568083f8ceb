/*
 * Gives callers one entry point to clipboard history by forwarding each call to a ClipBoardDao
 * built on the given BaseDbHelper. Every public method is synchronized on the manager, so a check
 * followed by a write in the DAO, such as the duplicate check in addContent, is not interleaved
 * with another call on the same manager.
 */
package unnamed;

import com.jallanex.imemodule.entity.ClipBoardDataBean;

import java.util.List;

public class ClipBoardManager {
    private ClipBoardDao clipBoardDao;

    public ClipBoardManager(BaseDbHelper dbHelper2){
        clipBoardDao = new ClipBoardDao(dbHelper2);
    }

    public synchronized boolean insert(String str){
        return clipBoardDao.addContent(str);
    }

    public synchronized boolean save(ClipBoardDataBean clipBoardDataBean, boolean isEdit){
        return clipBoardDao.save(clipBoardDataBean, isEdit);
    }

    public synchronized boolean remove(ClipBoardDataBean clipBoardDataBean){
        return clipBoardDao.remove(clipBoardDataBean);
    }

    public synchronized List<ClipBoardDataBean> query(String preDay){
        return clipBoardDao.queryBeans(preDay);
    }

    public synchronized List<String> getContents(String preDay){
        return clipBoardDao.queryContents(preDay);
    }

    public synchronized ClipBoardDataBean getLatest(){
        return clipBoardDao.latestBean();
    }


    public synchronized void clear(){
        clipBoardDao.clear();
    }
}
