/*
 * Forwards a string and its timestamp to UsedCharacterDao.recordUsage and returns its recent
 * strings, with each method synchronized on the manager.
 */
package unnamed;

public class WordHistoryManager {

    private UsedCharacterDao wordHistoryDao = null;

    public WordHistoryManager(BaseDbHelper dbHelper2){
        wordHistoryDao = new UsedCharacterDao(dbHelper2);
    }

    public synchronized boolean add(String str, long timeStamp){
        return wordHistoryDao.recordUsage(str, timeStamp);
    }

    public synchronized String[] queryAll(){
        return wordHistoryDao.getRecent();
    }
}
