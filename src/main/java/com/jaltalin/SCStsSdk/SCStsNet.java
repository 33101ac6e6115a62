/*
 * Queues report messages and posts them to their URLs, signing each body with an MD5 access token.
 * send passes a message to pushBackMsgCache, which posts one type directly through sendMsg and
 * appends the rest to mSendMsgList. A single worker thread polls that queue, records each item in
 * mSentMsgList and posts it with sendStsMsg, whose HTTP callback settles it by uuId through
 * dealSendSuccess or dealSendFail. Failed items wait in mSendFailList and are moved back into the
 * send queue until their try count passes 3. pause stops dequeuing and writes the queue to a cache
 * file, and resume queues those lines again.
 */
package com.jaltalin.SCStsSdk;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.jaltalin.base.SCFileManager;
import com.jaltalin.base.SCHttp;
import com.jaltalin.base.SCHttpDelegate;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SCStsNet {

    /**
     * Volatile so the double-checked lock in sharedInstance never hands another thread a reference
     * to a half-built instance.
     */
    private static volatile SCStsNet s_instance = null;

    private Thread mThread;
    /**
     * Set by startSendMsgThread so only one worker is created, and cleared in the worker's catch
     * block just before it restarts itself.
     */
    private boolean isThreadStart = false;
    /**
     * False only while the worker is between recording an item in mSentMsgList and returning from
     * sendStsMsg for it.
     */
    private boolean m_bMsgListState = true;
    /**
     * Set by pause and cleared by resume; while it is true the worker neither dequeues nor
     * requeues failures and just sleeps 2 seconds per loop.
     */
    private boolean isPaused = false;
    /**
     * Receives the 65-second timer subscription created by retrySendMsg2.
     */
    private CompositeDisposable mCompositeDisposable;

    // 发送队列数据
    private ConcurrentLinkedQueue<StrMessageData> mSendMsgList = new ConcurrentLinkedQueue<StrMessageData>();

    // 已发送队列数据
    private ConcurrentLinkedQueue<StrMessageData> mSentMsgList = new ConcurrentLinkedQueue<StrMessageData>();

    // 发送失败队列数据
    private ConcurrentLinkedQueue<StrMessageData> mSendFailList = new ConcurrentLinkedQueue<StrMessageData>();

    // 发送失败队列数据2
    private ConcurrentLinkedQueue<StrMessageData> mSendFailList2 = new ConcurrentLinkedQueue<StrMessageData>();

    /**
     * Direct posts from sendMsg that failed, kept once per uuId and reposted by retrySendMsg.
     * Because it is copy-on-write, callbacks can add and remove entries without a
     * ConcurrentModificationException in other readers.
     */
    private CopyOnWriteArrayList<StrMessageData> mDirectSendFailList = new CopyOnWriteArrayList<>();

    /**
     * Lazily creates the one shared instance; the lock is taken only while s_instance is still
     * null.
     */
    public static SCStsNet sharedInstance() {
        if (s_instance == null) {
            synchronized (SCStsNet.class) {
                if (s_instance == null) {
                    s_instance = new SCStsNet();
                }
            }
        }
        return s_instance;
    }

    //获取发送队列数据个数
    private int getMsgCacheSize() {
        return mSendMsgList.size();
    }

    //插入一项数据到发送列队
    private void pushBackMsgCache(final StrMessageData model) {
        // A null message is ignored rather than queued.
        if (model == null) {
            return;
        }

        // This type bypasses the queue and is posted immediately. It is therefore not held back by
        // pause, not written to the cache file, and on failure it goes to mDirectSendFailList.
        if ("dynindex/80020/online".equals(model.strType)) {
            sendMsg(model);
        } else {
            mSendMsgList.offer(model);
        }
    }

    //获取发送列队中的第一项数据
    private StrMessageData getTopMsgCache() {
        // Returns null when the queue is empty, and both the worker and pause treat null as
        // nothing to send.
        StrMessageData model = null;
        if (mSendMsgList.size() > 0) {
            model = mSendMsgList.poll();
        }
        return model;
    }

    //发送线程
    void startSendMsgThread() {
        // Returns at once if a worker was already started, so repeated calls do not add threads.
        if (isThreadStart) return;
        isThreadStart = true;
        if (mThread == null) {
            mThread = new Thread(() -> {
                try {
                    while (true) {
                        // Stays true when there was nothing to send or the worker is paused, which
                        // gives a 2-second idle sleep; after a dequeue the loop runs again right
                        // away.
                        boolean bSleep = true;
                        if (isPaused == false) {
                            if (m_bMsgListState && getMsgCacheSize() > 0) {
                                bSleep = false;

                                StrMessageData data = getTopMsgCache();

                                // An item with too short a field is dequeued and dropped without
                                // being sent or recorded; for example, a body of "{}" has length 2
                                // and fails the strMsg check. A null strType, strUrl or strMsg
                                // throws here and restarts the worker.
                                if (data != null && data.strType.length() >= 3 && data.strUrl.length() >= 5 && data.strMsg.length() >= 5) {
                                    // Each item is recorded here before its request is sent. The
                                    // HTTP callback finds it by uuId: dealSendSuccess removes it,
                                    // and dealSendFail moves it into mSendFailList.
                                    mSentMsgList.offer(data);
                                    m_bMsgListState = false;
                                    // Counted before the post, so the first attempt runs with
                                    // tryCount 1 and dealSendFail sees how many sends have been
                                    // made.
                                    data.tryCount++;
                                    SCStsGlobal.printDebug4("=====开始发送==" + data.uuId + "====" + getMsgCacheSize());
                                    SCStsGlobal.printDebug("====send Url= " + data.strUrl);
                                    SCStsGlobal.printDebug("====send body= " + data.strMsg);
                                    //消息体进行Base64编码
                                    String result = new String(Base64.encode(data.strMsg.getBytes(), Base64.NO_WRAP));
                                    // The token is computed over the Base64 text before URL
                                    // encoding, while the data field carries the URL-encoded form,
                                    // so characters such as +, / and = are escaped in the body
                                    // only.
                                    String sendBody = "access_token=" + GetAccessToken(data.sentType, result) + "&data=" + Uri.encode(result);
                                    // Each send waits 100 ms first, which also spaces out
                                    // back-to-back sends when the queue is busy.
                                    Thread.sleep(100);
                                    sendStsMsg(data.strType, sendBody, data.strUrl, data.uuId);

                                    m_bMsgListState = true;
                                }
                            } else if (!mSendFailList.isEmpty()) {
                                //重新加入发送队列
                                SCStsGlobal.printDebug4("====发送失败的重新发送11===" + mSendFailList.size() + "====" + getMsgCacheSize());
                                // This branch is reached only when the first test fails, for
                                // example when mSendMsgList is empty. The failed items then become
                                // the new send queue, and mSendFailList starts empty again.
                                mSendMsgList.clear();
                                mSendMsgList.addAll(mSendFailList);
                                mSendFailList.clear();
                                SCStsGlobal.printDebug4("====发送失败的重新发送22===" + mSendFailList.size() + "====" + getMsgCacheSize());
                            }
                        }

                        if (bSleep) {
                            Thread.sleep(2000);
                        }
                    }
                } catch (Exception exception) {
                    // Any exception, including an interrupt during a sleep, ends this thread; an
                    // item already moved into mSentMsgList at that point stays there.
                    exception.printStackTrace();
                    isThreadStart = false;
                    Log.e("sdk", "==scs=上报线程错误==重启线程==" + exception.getMessage());
                    //清除旧线程以便重新创建
                    mThread = null;
                    // Called from inside the dying thread: with isThreadStart false and mThread
                    // null, it creates and starts a fresh worker, and this thread then exits.
                    startSendMsgThread();
                }
            });
            mThread.start();
        }
    }

    /**
     * Posts one message directly. On error, tryCount is raised and the message is added to
     * mDirectSendFailList once per uuId, so uuId must not be null.
     */
    public void sendMsg(StrMessageData model) {
        ApiService.postMsg(model)
                .compose(RxSchedulersHelper.io_main())
                .compose(RxResultHelper.handleResult2())
                .subscribe(new RxObserver<String>() {
                    @Override
                    public void _onSubscribe(Disposable disposable) {
                        SCStsGlobal.printDebug4("=====开始发送==" + model.uuId);
                        SCStsGlobal.printDebug("====send Url= " + model.strUrl);
                        SCStsGlobal.printDebug("====send body= " + model.strMsg);
                    }

                    @Override
                    public void _onNext(String str) {
                        SCStsGlobal.printDebug3("====success url== " + model.strUrl);
                        SCStsGlobal.printDebug3("====success data== " + str);
                        SCStsGlobal.printDebug4("=====发送成功==" + model.uuId);
                    }

                    @Override
                    public void _onError(String errorMessage) {
                        // Raised on every failed post, even when the message is already listed, so
                        // a later retrySendMsg starts counting from this value.
                        model.tryCount += 1;

                        boolean isHave = false;
                        // Compares by uuId rather than by object, so two copies of the same
                        // message are listed once.
                        for (int i = 0; i < mDirectSendFailList.size(); i++) {
                            StrMessageData model2 = mDirectSendFailList.get(i);
                            if (model.uuId.equals(model2.uuId)) {
                                isHave = true;
                            }
                        }
                        if (!isHave) {
                            mDirectSendFailList.add(model);
                        }
                        SCStsGlobal.printDebug3("====url== " + model.strUrl);
                        SCStsGlobal.printDebug3("====errorMessage== " + errorMessage);
                        SCStsGlobal.printDebug4("=====发送失败==" + model.uuId + "==size==" + mDirectSendFailList.size());
                    }

                    @Override
                    public void _onComplete() {
                    }
                });
    }

    /**
     * Re-posts every entry in mDirectSendFailList. An entry is removed when its post succeeds, or after
     * too many failures.
     */
    public void retrySendMsg() {
        for (int i = 0; i < mDirectSendFailList.size(); i++) {
            StrMessageData model = mDirectSendFailList.get(i);
            // Each entry gets its own post, and its observer captures that entry, so a later
            // success or failure removes exactly that object.
            ApiService.postMsg(model)
                    .compose(RxSchedulersHelper.io_main())
                    .compose(RxResultHelper.handleResult2())
                    .subscribe(new RxObserver<String>() {
                        @Override
                        public void _onSubscribe(Disposable disposable) {
                            SCStsGlobal.printDebug4("=====失败重发开始发送==" + model.uuId);
                            SCStsGlobal.printDebug("====send Url= " + model.strUrl);
                            SCStsGlobal.printDebug("====send body= " + model.strMsg);
                        }

                        @Override
                        public void _onNext(String str) {

                            mDirectSendFailList.remove(model);
                            SCStsGlobal.printDebug3("====success url== " + model.strUrl);
                            SCStsGlobal.printDebug3("====success data== " + str);
                            SCStsGlobal.printDebug4("=====失败重发发送成功==" + model.uuId);
                            SCStsGlobal.printDebug3("====失败重发成功移除== " + model.uuId + "==size==" + mDirectSendFailList.size());
                        }

                        @Override
                        public void _onError(String errorMessage) {
                            // Compares the count before incrementing it. An entry that came from
                            // sendMsg with tryCount 1 is kept after retry failures that read 1, 2
                            // and 3, and is removed on the fourth failed retry, which reads 4.
                            if (model.tryCount++ > 3) {
                                mDirectSendFailList.remove(model);
                                SCStsGlobal.printDebug3("====失败次数超过3次，移除== " + model.uuId + "==size==" + mDirectSendFailList.size());
                            }
                            SCStsGlobal.printDebug3("====url== " + model.strUrl);
                            SCStsGlobal.printDebug3("====errorMessage== " + errorMessage);
                            SCStsGlobal.printDebug4("=====失败重发发送失败==" + model.uuId);
                        }

                        @Override
                        public void _onComplete() {
                        }
                    });
        }
    }

    private void retrySendMsg2() {
        // Waits 65 seconds on an io-scheduler thread, then polls messages from mSendFailList2 and
        // posts each one.
        Disposable disposable = Observable.timer(65, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                        for (int i = 0; i < mSendFailList2.size(); i++) {
                            StrMessageData model = mSendFailList2.poll();
                            ApiService.postMsg(model)
                                    .compose(RxSchedulersHelper.io_main())
                                    .compose(RxResultHelper.handleResult2())
                                    .subscribe(new RxObserver<String>() {
                                        @Override
                                        public void _onSubscribe(Disposable disposable) {
                                            SCStsGlobal.printDebug4("=====失败重发开始发送==" + model.uuId);
                                            SCStsGlobal.printDebug("====send Url= " + model.strUrl);
                                            SCStsGlobal.printDebug("====send body= " + model.strMsg);
                                        }

                                        @Override
                                        public void _onNext(String str) {

                                            mSendFailList.remove(model);
                                            SCStsGlobal.printDebug3("====success url== " + model.strUrl);
                                            SCStsGlobal.printDebug3("====success data== " + str);
                                            SCStsGlobal.printDebug4("=====失败重发发送成功==" + model.uuId);
                                            SCStsGlobal.printDebug3("====失败重发成功移除== " + model.uuId + "==size==" + mSendFailList.size());
                                        }

                                        @Override
                                        public void _onError(String errorMessage) {
                                            if (model.tryCount++ > 3) {
                                                mSendFailList.remove(model);
                                                SCStsGlobal.printDebug3("====失败次数超过3次，移除== " + model.uuId + "==size==" + mSendFailList.size());
                                            }
                                            SCStsGlobal.printDebug3("====url== " + model.strUrl);
                                            SCStsGlobal.printDebug3("====errorMessage== " + errorMessage);
                                            SCStsGlobal.printDebug4("=====失败重发发送失败==" + model.uuId);
                                        }

                                        @Override
                                        public void _onComplete() {
                                        }
                                    });
                        }
                        mSendFailList.clear();
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    private void sendStsMsg(final String strType, final String body, final String strUrl, String uuId) {

        // The uuId given to the delegate comes back in its callbacks, and the handlers use it to
        // find the item in mSentMsgList.
        SCHttp.sharedInstance().HttpPost(strUrl, body, new SCHttpDelegate(uuId) {

            @Override
            public void Success(int code, InputStream inStream, String uuId) {

                // Success needs both HTTP 200 and an errcode of 0 in the JSON reply. Any other
                // status, any other errcode, an unparsable body or a missing errcode (getInt
                // throws) goes to dealSendFail.
                if (code == 200) {
                    String result = convertToString(inStream);

                    try {
                        JSONObject json = new JSONObject(result);
                        int errCode = json.getInt("errcode");
                        switch (errCode) {
                            case 0:
                                dealSendSuccess(uuId);
                                SCStsGlobal.printDebug3("====success url== " + strUrl);
                                SCStsGlobal.printDebug3("====success data== " + result);
                                SCStsGlobal.printDebug4("=====发送成功==" + uuId + "====" + getMsgCacheSize());
                                break;
                            default:
                                //发送失败
                                dealSendFail(uuId);
                                SCStsGlobal.printDebug2(uuId + "----发送失败 web返回失败 错误码：" + json.getInt("errcode"));
                                SCStsGlobal.printDebug2("----错误码内容：" + result);
                                break;
                        }
                    } catch (Exception e) {
                        //发送失败
                        dealSendFail(uuId);
                        SCStsGlobal.printDebug2(uuId + "----发送失败 json解析错误");
                        e.printStackTrace();
                    }
                } else {
                    //发送失败
                    dealSendFail(uuId);
                    SCStsGlobal.printDebug2(uuId + "----发送失败 web服务器错误 错误码：" + code);
                }
            }

            @Override
            public void Error(Exception e, String uuId) {
                //网络链接错误处理, 发送失败
                dealSendFail(uuId);
                SCStsGlobal.printDebug(uuId + "----发送失败 http异常 " + e.getMessage());
                e.printStackTrace();
            }
        });
    }

    //处理发送成功事件
    private void dealSendSuccess(String uuId) {
        StrMessageData data = null;
        // Removes only the first item with this uuId; if none is found, for example because the
        // item was already handled, nothing changes.
        Iterator<StrMessageData> it = mSentMsgList.iterator();
        while (it.hasNext()) {
            data = it.next();
            if (uuId.equals(data.uuId)) {
                it.remove();
                SCStsGlobal.printDebug3("==发送成功移除==" + uuId + "====" + getMsgCacheSize());
                break;
            }
        }
    }

    //处理发送失败事件
    private void dealSendFail(String uuId) {
        // ConcurrentLinkedQueue iterators are weakly consistent, so removing from mSentMsgList
        // inside this loop does not throw; the loop stops after the first match.
        for (StrMessageData data : mSentMsgList) {
            // The contains check keeps the same object from being listed twice in mSendFailList.
            if (uuId.equals(data.uuId) && !mSendFailList.contains(data)) {
                mSentMsgList.remove(data);
                // A message that has failed more than 3 times is dropped.
                if (data.tryCount <= 3) {
                    // tryCount is 1, 2 and 3 after the first three sends, so those failures are
                    // requeued. The fourth send makes it 4, and that failure is not requeued,
                    // which gives at most four worker attempts.
                    mSendFailList.offer(data);
                }
                SCStsGlobal.printDebug4("==发送失败回填==" + uuId + "====" + getMsgCacheSize());
                break;
            }
        }
    }


    /**
     * 将输入流转化成字符窜
     *
     * @param inputStream 从网络获取的输入流
     * @return String
     */
    private String convertToString(InputStream inputStream) {
        // Each line gets a trailing "\n", so "a\r\nb" becomes "a\nb\n". An IOException mid-read is
        // ignored, and the text read so far is returned.
        StringBuffer out = new StringBuffer();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String str;
            while ((str = reader.readLine()) != null) {
                out.append(str + "\n");
            }
        } catch (IOException e) {
        }
        return out.toString();
    }

    private String getMD5(String orgStr) {
        MessageDigest md5;
        try {
            // If MD5 or UTF-8 is unavailable, the method returns an empty string instead of a
            // digest.
            md5 = MessageDigest.getInstance("MD5");
            md5.update(orgStr.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
        byte[] mdBytes = md5.digest();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < mdBytes.length; i++) {
            // The 0xFF mask turns a signed byte such as -1 into 255 ("ff"), and single-digit
            // values get a leading zero, so 0x0A becomes "0a"; a digest is therefore 32 lowercase
            // hex characters.
            if (Integer.toHexString(0xFF & mdBytes[i]).length() == 1) {
                sb.append("0").append(
                        Integer.toHexString(0xFF & mdBytes[i]));
            } else {
                sb.append(Integer.toHexString(0xFF & mdBytes[i]));
            }
        }
        return sb.toString();
    }

    private String GetAccessToken(int _sentType, String _postData) {
        String accessToken = "";

        // TypeNormal uses the strAppid/strSecret pair and every other sentType uses the volume
        // pair. In both cases the secret is prefixed to the Base64 body before hashing, giving
        // appid + "_" + md5(secret + body).
        if (_sentType == SCStsGlobal.TypeNormal) {
            accessToken = SCStsGlobal.strAppid + "_" + getMD5(SCStsGlobal.strSecret + _postData);
        } else {
            accessToken = SCStsGlobal.strAppidVolume + "_" + getMD5(SCStsGlobal.strSecretVolume + _postData);
        }
        // Lowercases the whole token, including the appid part; the hash is already lowercase.
        accessToken = accessToken.toLowerCase();

        return accessToken;
    }

    void send(StrMessageData model) {
        // All sending goes through pushBackMsgCache, so the online type bypasses the queue here as
        // well.
        pushBackMsgCache(model);
    }

    //APP程序进入后台，将未发送的数据缓存到文件
    void pause() {
        // Set first so the worker stops taking items while the queue is drained into the file.
        isPaused = true;
        SCStsGlobal.printDebug("onPause size = " + getMsgCacheSize());
        String data = null;
        // Only mSendMsgList is written; items in mSentMsgList or mSendFailList stay in memory
        // only.
        while (getMsgCacheSize() > 0) {
            StrMessageData model = getTopMsgCache();
            if (model != null) {
                // Fields are joined with "|split|" in the order type, body, URL, uuId, sentType,
                // which resume splits back into five parts. tryCount is not written, so restored
                // messages start counting from 0.
                data = model.strType + "|split|" + model.strMsg + "|split|" + model.strUrl + "|split|" + model.uuId + "|split|" + model.sentType;
                SCStsGlobal.printDebug("onPause data + " + data);
                SCFileManager.sharedInstance().saveFile(SCStsGlobal.SAVE_FILE_PATH + "scCach", data + "\r\n", true);
            }
        }
    }

    //APP 恢复，从文件读回缓存的数据并加入发送队列
    void resume() {
        // Cleared before the file is read, so the worker may start sending restored items while
        // later lines are still being added.
        isPaused = false;
        // A null result skips restoring and leaves the file uncleared.
        ArrayList<String> cachedLines = SCFileManager.sharedInstance().readFile(SCStsGlobal.SAVE_FILE_PATH + "scCach");
        if (cachedLines != null) {
            SCStsGlobal.printDebug("onResume size = " + cachedLines.size());
            String data = null;
            while (cachedLines.size() > 0) {
                data = cachedLines.get(0);
                SCStsGlobal.printDebug("onResume data + " + data);
                String[] items = data.split("\\|split\\|");
                StrMessageData model = new StrMessageData();
                // A line that does not split into exactly five parts is dropped. This happens,
                // for example, when a message itself contained "|split|" or a line break.
                if (items.length == 5) {
                    model.strType = items[0];
                    model.strMsg = items[1];
                    model.strUrl = items[2];
                    model.uuId = items[3];
                    // A fifth field that is not an integer throws NumberFormatException out of
                    // resume before the file is cleared.
                    model.sentType = Integer.parseInt(items[4]);
                    // Restored items go through pushBackMsgCache, so the online type is posted
                    // directly instead of queued.
                    pushBackMsgCache(model);
                }
                cachedLines.remove(0);
            }
            // The file is emptied only after every line has been handled, including dropped ones.
            SCFileManager.sharedInstance().clearFile(SCStsGlobal.SAVE_FILE_PATH + "scCach");
        }
    }

}
