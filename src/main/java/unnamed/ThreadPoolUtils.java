/*
 * Runs background work on one shared ThreadPoolExecutor built once when the class loads. Its size
 * follows the processor count, waiting work sits in a bounded queue, and threads get numbered
 * names from a custom factory. The static methods submit Runnable or FutureTask objects and cancel
 * a FutureTask.
 */
package unnamed;

import android.support.annotation.NonNull;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池工具类
 */
public class ThreadPoolUtils {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 processors this gives at most 17 threads and 4 core threads; with 1 processor, 3 and
     * 2. ThreadPoolExecutor starts threads beyond the core count only after the 128-slot queue is
     * full.
     */
    private static final int maximumPoolSize = cpuCount * 2 + 1; // 最大线程数
    private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4)); // 核心线程数
    private static final int keepAliveSeconds = 30; // 闲置线程存活时间
    /**
     * When the queue is full and all maximumPoolSize threads are busy, the default rejection
     * policy makes execute throw RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(128); // 线程池所使用的缓冲队列
    private static ThreadFactory threadFactory;

    private static final ThreadPoolExecutor executor; // 线程池对象
    static {
        threadFactory = new ThreadFactory() {
            // The counter is atomic because the pool can create threads from several submitting
            // threads at once; it keeps names unique: "ThreadPoolUtils #1", "#2" and so on.
            private final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                return new Thread(runnable, "ThreadPoolUtils #" + threadCounter.getAndIncrement());
            }
        };

        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS, workQueue, threadFactory);
    }

    // 私有构造方法，防止外面调用构造函数实例化
    private ThreadPoolUtils() {
    }

    // 执行异步任务
    public static void execute(Runnable runnable) {
        // Returns at once; the runnable runs later on a pool thread.
        executor.execute(runnable);
    }

    // 执行异步任务
    public static void executeTask(FutureTask task) {
        // The FutureTask keeps its own result or exception for whoever holds it.
        executor.execute(task);
    }

    public static void cancelTask(FutureTask task) {
        // Passing true interrupts the pool thread if the task is already running. A task still
        // waiting in the queue will not run its body when it is reached.
        task.cancel(true); // 如果任务正在运行中，则取消任务的运行
    }

}
