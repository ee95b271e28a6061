/*
 * Turns RSSI updates into paced beep start and end callbacks for locating a tag. updateTagRssi
 * records the latest RSSI and its time; the worker started by startTagLocator beeps while that
 * update is under a second old, posting start and end messages to a handler thread that calls the
 * listener. The worker waits for each end before pausing for a gap that grows with RSSI magnitude.
 * All state is static, so every caller shares one locator.
 */
package com.honeywell.rfidservice.rfid;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

/**
 * 即显通过库函数读到的标签信号值，进而控制Beeper标签的滴滴声
 */
public class TagLocateBeeper {
    /**
     * Worker loop flag; volatile so the write in stopTagLocator reaches the worker thread.
     */
    private static volatile boolean isRun = false;
    private static Thread beeperThread;
    private static volatile boolean tagFound = false;
    private static volatile int tagRSSI = 0;
    private static volatile long currentTime = 0;
    /**
     * Counted down by the handler on the end message; the worker makes a fresh one per beep, so
     * each beep waits for its own end.
     */
    private static volatile CountDownLatch beepLatch = new CountDownLatch(1);
    private static HandlerThread handlerThread;
    private static Handler beeperHandler;
    private static TagBeeperListener beeperListener;

    /**
     * 添加声音回调接口
     * 
     * @param tagBeeperListener
     */
    public static void addTagLocateBeeperListener(TagBeeperListener tagBeeperListener) {
        beeperListener = tagBeeperListener;
    }

    /**
     * 移除声音回调监听
     */
    public static void removeTagLocateBeeperListener() {
        beeperListener = null;
    }

    /**
     * Open thread
     */
    public static void startTagLocator() {
        isRun = true;
        handlerThread = new HandlerThread("BeeperHandlerThread");
        handlerThread.start();
        // The worker is started only after beeperHandler is assigned here.
        if (handlerThread.getLooper() != null) {
            beeperHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    int dis;
                    // Maps RSSI magnitude to the listener's level: up to 70 gives 1, above that
                    // (90 - rssi) / 10 truncated, so 75 gives 1, 85 gives 0, 100 gives -1.
                    if (80 - tagRSSI >= 10) {
                        dis = 1;
                    } else {
                        dis = (90 - tagRSSI) / 10;
                    }

                    switch (msg.what){
                        case 0:
                            if (beeperListener != null) {
                              beeperListener.onLocateTagBeeper(true,5,dis);
                            }
                            break;
                        case 1:
                            if (beeperListener != null) {
                                beeperListener.onLocateTagBeeper(false,5,dis);
                            }
                           // Frees the worker to start its pause; without it the worker stays
                           // blocked until stopTagLocator interrupts it.
                           beepLatch.countDown();
                            break;
                    }
                }
            };
        }
        beeperThread = new Thread(RFIDRunnable);
        beeperThread.start();
    }

    /**
     * Close thread
     */
    public static void stopTagLocator() {
        // Cleared so a later start does not beep on an RSSI recorded before the stop.
        tagFound = false;
        isRun = false;
        if (beeperHandler != null) {
            beeperHandler.removeCallbacksAndMessages(beeperThread);
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        // Interrupting wakes a worker blocked on the latch, whose end message is never handled
        // once the looper quits; it then sees isRun false and exits.
        if (beeperThread != null && beeperThread.isAlive()) {
            beeperThread.interrupt();
            beeperThread = null;
        }
    }

    /**
     * 控制声音提示音的增减交由监听方控制
     */
    private static Runnable RFIDRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRun) {
                if (tagFound) {
                    //剔除可能的延迟情况
                    if (System.currentTimeMillis() - currentTime < 1000) {
                        //通知监听方一次提示音的开始和结束
                        beeperHandler.sendEmptyMessage(0);
                        // The end follows the start by 50 ms, so each beep lasts about 50 ms.
                        beeperHandler.sendEmptyMessageDelayed(1, 50);
                        try {
                            //指定延时时间
                            int delayValue = 50;
                            // Pause after a beep: 50 ms up to magnitude 30, else (rssi - 27) * 15,
                            // so 31 gives 60 ms and 60 gives 495 ms.
                            if (tagRSSI <= 30) {
                                //标签rssi不低于-30, 则间隔50毫秒再执行
                                delayValue = 50;
                            } else {
                                //标签越远delayValue值越大, 声音间隔就越大
                                delayValue = (tagRSSI - 27) * 15;
                            }
                            //阻塞等待countDown执行
                            try {
                                beepLatch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Thread.sleep(delayValue);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // A counted-down latch stays open, hence the new one for the next beep.
                        beepLatch = new CountDownLatch(1);
                    }
                }
            }
        }
    };

    /**
     * 更新最新的RSSI
     */
    public static void updateTagRssi(int rssi) {
        // The timestamp feeds the worker's one-second freshness test; abs keeps the magnitude, so
        // -45 becomes 45.
        currentTime = System.currentTimeMillis();
        tagFound = true;
        tagRSSI = Math.abs(rssi);
    }
}
