/*
 * Holds cache settings built through a nested builder: switches for the memory cache, disk cache
 * and logging, plus the DiskCacheManager and Encryptor the cache uses. Builder.build fills in
 * whatever the caller left unset. It first creates an Encryptor backed by a KeyStoreHelper key
 * pair, then opens a DiskCacheManager on a "cachemanage" directory, and finally copies the builder
 * fields into the config. The manager and encryptor can still be swapped on the finished config
 * through its setters.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class CacheConfig {
    private Context context;
    private boolean memoryCacheEnabled;
    private boolean diskCacheEnabled;
    private boolean logEnabled;
    private DiskCacheManager cacheManager;
    private Encryptor encryptor;

    private CacheConfig(Builder builder) {
        this.context = builder.context;
        this.memoryCacheEnabled = builder.memoryCacheEnabled;
        this.diskCacheEnabled = builder.diskCacheEnabled;
        this.logEnabled = builder.logEnabled;
        this.cacheManager = builder.cacheManager;
        this.encryptor = builder.encryptor;
    }

    /**
     * Wraps the application context rather than the one given, so the config does not keep a
     * shorter-lived context such as an Activity.
     */
    public static Builder builder(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public Context getContext() {
        return context;
    }

    public boolean isMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public DiskCacheManager getCacheManager() {
        return cacheManager;
    }

    public void setCacheManager(DiskCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    public Encryptor getEncryptor() {
        return encryptor;
    }

    public void setEncryptor(Encryptor encryptor) {
        this.encryptor = encryptor;
    }

    public static class Builder {
        private Context context;
        /**
         * All three switches default to true. databaseMode and name only steer which defaults
         * build creates and are not copied into the config.
         */
        private boolean memoryCacheEnabled = true;
        private boolean diskCacheEnabled = true;
        private boolean logEnabled = true;
        private DiskCacheManager cacheManager;
        public Encryptor encryptor;
        private boolean databaseMode = false;
        private String name;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setCacheManager(DiskCacheManager cacheManager) {
            this.cacheManager = cacheManager;
            return this;
        }

        public Builder setEncryptor(Encryptor encryptor) {
            this.encryptor = encryptor;
            return this;
        }

        public Builder setMemoryCacheEnabled(boolean memoryCacheEnabled) {
            this.memoryCacheEnabled = memoryCacheEnabled;
            return this;
        }

        public Builder setDiskCacheEnabled(boolean diskCacheEnabled) {
            this.diskCacheEnabled = diskCacheEnabled;
            return this;
        }

        public Builder setDatabaseMode(boolean databaseMode) {
            this.databaseMode = databaseMode;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public CacheConfig build(){

            // With no name, the PackageEncryptor uses its one-argument constructor, whose key
            // alias is the package name appended to itself. A non-empty name gives the package
            // name plus that name. Constructing it already calls KeyStoreHelper.ensureKeyPair.
            if (encryptor == null) {
                if (TextUtils.isEmpty(name)) {
                    encryptor = new PackageEncryptor(context);
                } else {
                    encryptor = new PackageEncryptor(context, name);
                }
            }

            if (cacheManager == null) {
                // Database mode places the cache directory beside the app's databases: it resolves
                // the path of a database named "cachetest" only to use that path's parent
                // directory.
                if(databaseMode){
                    File databaseFile = context.getDatabasePath("cachetest");
                    //创建目录
                    if(databaseFile == null || !databaseFile.exists()){
                        File parent = context.getDatabasePath("cachetest").getParentFile();
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                    }

                    // A plain file named cachemanage would stop mkdirs from creating the
                    // directory, so such a file is deleted first.
                    File dir = new File(databaseFile.getParent(), "cachemanage/");
                    if(dir.exists() && dir.isFile()){
                        dir.delete();
                    }

                    if(!dir.exists()){
                        dir.mkdirs();
                    }

                    // The cachetest file itself is removed if present, so only the cachemanage
                    // directory stays in use.
                    if(databaseFile.exists()) {
                        databaseFile.delete();
                    }
                    cacheManager = DiskCacheManager.open(dir);
                }else{
                    // Otherwise the directory is created as a sibling of the path
                    // DiskCacheManager.getCachePath returns, not inside it.
                    File databaseFile = new File(DiskCacheManager.getCachePath(context));
                    File dir = new File(databaseFile.getParent(), "cachemanage/");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    cacheManager = DiskCacheManager.open(dir);
                }
            }

            return new CacheConfig(this);
        }
    }
}
