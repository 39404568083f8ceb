/*
 * Forwards a string and its timestamp to UsedEmojiDao.recordUsage and returns the DAO's recent
 * strings, with both methods synchronized on the manager.
 */
package unnamed;

public class SymbolHistoryManager {

    private UsedEmojiDao symbolHistoryDao = null;

    public SymbolHistoryManager(BaseDbHelper dbHelper2){
        symbolHistoryDao = new UsedEmojiDao(dbHelper2);
    }

    public synchronized boolean add(String str, long timeStamp){
        return symbolHistoryDao.recordUsage(str, timeStamp);
    }

    public synchronized String[] queryAll(){
        return symbolHistoryDao.getRecent();
    }
}
