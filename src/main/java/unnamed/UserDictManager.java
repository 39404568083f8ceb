/*
 * Forwards user dictionary inserts, reads, deletions and clearing to a UserDictDao built on the
 * given helper. Every method is synchronized on the manager, so calls on one instance run one at a
 * time.
 */
package unnamed;

import com.jallanex.imemodule.entity.UserDictEntity;

import java.util.List;

public class UserDictManager {

    private UserDictDao userDictDao = null;

    public UserDictManager(BaseDbHelper dbHelper){
        userDictDao = new UserDictDao(dbHelper);
    }

    public synchronized boolean insert(UserDictEntity userDictEntity){
        return userDictDao.saveEntry(userDictEntity);
    }

    public synchronized List<UserDictEntity> getEntries(){
        return userDictDao.queryEntries(1);
    }

    public synchronized void clear() {
        userDictDao.clearAll();
    }

    public synchronized void delete(List<UserDictEntity> entries) {
        userDictDao.deleteEntries(entries);
    }


}
