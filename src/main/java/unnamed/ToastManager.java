/*
 * Serializes CustomToast display, with timers on the main looper, through two routes. show and
 * showImmediate use a queue whose head is the toast on screen: dequeueTask hides the head,
 * displays the next toast and reposts itself for that toast's duration until the queue runs dry.
 * displayNow skips the queue and keeps a single current toast, whose text it may replace and whose
 * dismissal each call pushes back. Every method catches Exception and only prints it, so failures
 * never reach callers.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

public final class ToastManager {

    private static LinkedList<CustomToast> queue = new LinkedList<>();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Runnable dequeueTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (ToastManager.queue.size() > 0) {
                    ToastManager.poll().hide();
                    if (ToastManager.queue.size() > 0) {
                        CustomToast next = ToastManager.peek();
                        next.display();
                        // A duration of 1 means long (3.5 s), 0 means short (2 s), anything else is in milliseconds.
                        long duration;
                        if (next.getDuration().getMillis() == 1L || next.getDuration().getMillis() == 1L) {
                            duration = 3500L;
                        } else if (next.getDuration().getMillis() == 0L || next.getDuration().getMillis() == 0L) {
                            duration = 2000L;
                        } else {
                            duration = next.getDuration().getMillis();
                        }

                        ToastManager.mainHandler.postDelayed(ToastManager.dequeueTask, duration);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    private static CustomToast current = null;
    private static Handler dismissHandler = new Handler(Looper.getMainLooper());
    private static long dismissAt = 0L;

    private static void enqueue(CustomToast v) {
        try {
            if (queue != null) {
                queue.offer(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null on an empty queue, as peek below does.
     */
    private static CustomToast poll() {
        try {
            if (queue.size() > 0) {
                return queue.poll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static CustomToast peek() {
        try {
            if (queue.size() > 0) {
                return queue.peek();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Clears both routes: every queued toast and the displayNow toast are marked dismissing and
     * hidden, and current is dropped. show removes the pending dequeueTask itself.
     */
    private static void dismissAll() {
        try {
            if (queue.size() > 0) {
                while (queue.peek() != null) {
                    CustomToast toast = queue.poll();
                    toast.setDismissing(true);
                    toast.hide();
                }
            }

            if (current != null) {
                current.setDismissing(true);
                current.hide();
                current = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like dismissAll but leaves current alone, so displayNow can update a toast that is
     * already showing.
     */
    private static void clearQueue() {
        try {
            if (queue.size() > 0) {
                while (queue.peek() != null) {
                    CustomToast toast = queue.poll();
                    toast.setDismissing(true);
                    toast.hide();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected static void show(@NonNull CustomToast v) {
        try {
            // An empty queue means no queued toast is on screen, so v becomes the head and is
            // shown and timed at once; otherwise it waits for dequeueTask. Removing a dequeueTask
            // left over from a queue that dismissAll emptied stops it from hiding v early.
            if (queue.size() <= 0) {
                dismissAll();
                mainHandler.removeCallbacks(dequeueTask);
                enqueue(v);
                v.display();
                long duration;
                if (v.getDuration().getMillis() == 1L || v.getDuration().getMillis() == 1L) {
                    duration = 3500L;
                } else if (v.getDuration().getMillis() == 0L || v.getDuration().getMillis() == 0L) {
                    duration = 2000L;
                } else {
                    // For example, a millis value of 5000 keeps the toast up for 5000 ms before
                    // dequeueTask runs.
                    duration = v.getDuration().getMillis();
                }

                mainHandler.postDelayed(dequeueTask, duration);
            } else {
                enqueue(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected static void displayNow(@NonNull final CustomToast v) {
        try {
            clearQueue();
            final Runnable dismissCheck = new Runnable() {
                @Override
                public void run() {
                    // The check hides the toast only once the latest deadline has passed, so
                    // checks posted by earlier calls do nothing. Example: a short toast at t=0
                    // sets dismissAt to 2000; another call at t=1500 moves it to 3500, so the
                    // first check at 2000 does nothing and the second at 3500 hides the toast.
                    if (System.currentTimeMillis() >= ToastManager.dismissAt && ToastManager.current != null) {
                        ToastManager.current.setDismissing(true);
                        ToastManager.current.hide();
                    }

                }
            };
            // A toast that is already showing is reused. When both views are LinearLayouts with a
            // message view, its text and duration are replaced by v's; otherwise it keeps its own
            // text and v is never displayed, though the deadline still moves.
            if (current != null && current.isShowing()) {
                current.setDismissing(false);
                if (current.getView() instanceof LinearLayout && current.getView().findViewById(R.id.message) != null && v.getView() instanceof LinearLayout && v.getView().findViewById(R.id.message) != null) {
                    current.setDuration(v.getDuration());
                    ((TextView) current.getView().findViewById(R.id.message)).setText(((TextView) v.getView().findViewById(R.id.message)).getText());
                }
            } else {
                current = null;
                current = v;
                current.setDismissing(false);
                current.display();
            }

            long duration;
            if (v.getDuration().getMillis() == 1L || v.getDuration().getMillis() == 1L) {
                duration = 3500L;
            } else if (v.getDuration().getMillis() == 0L || v.getDuration().getMillis() == 0L) {
                duration = 2000L;
            } else {
                duration = v.getDuration().getMillis();
            }

            dismissAt = System.currentTimeMillis() + duration;
            dismissHandler.postDelayed(dismissCheck, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected static void showImmediate(@NonNull CustomToast v) {
        try {
            // Emptying the queue first makes show take its display branch, so v replaces whatever
            // is on screen instead of waiting.
            dismissAll();
            show(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
