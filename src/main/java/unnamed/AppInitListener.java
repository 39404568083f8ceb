package unnamed;

import com.jallanex.newshieldimebase.BaseApplication;

/**
 * App初始化时调用的监听
 */
public interface AppInitListener {
    /**
     * 初始化后回调
     *
     * @param application 初始化的app
     */
    void onCreate(BaseApplication application);
}
