/*
 * Callback contract through which the SDK bridge reports init, login, logout, payment, binding and
 * video-ad events back to the game; errorNo arguments take SUCCESS or FAIL.
 */
package com.jaltalin.thirdsdk;

public interface ThirSdkDelegate {

    /**
     * Result codes passed as errorNo: 0 means success and 1 means failure.
     */
    public static final int FAIL = 1;
    public static final int SUCCESS = 0;

    // ------------------- for SDK ------------------- start

    //初始化回调
    void onInitResult(int errorNo);

    //登录的回调
    void onLoginResult(int errorNo, String userid, String token);

    //登出回调
    void onLogoutResult(int errorNo);

    //支付的回调
    public void onPayResult(int errorNo,float price,String chargeInfo);

    //支付log回调
    void onPayLog(int errno, String log);

    //确认中途未发货商品回调
    void onPayRestore(String log);

    //登录信息
    void onLoginPort(String msg);

    // ------------------- for SDK ------------------- end

    //绑定账号回调
    void onBindData(String msg);

    //绑定信息回调
    void onBindInfo(String msg);

    //当前登录方式的回调
    void onCurrentLoginType(int loginType);

    void onServiceSum(int sum);

    /**
     * Overload of onLogoutResult taking the same price and chargeInfo arguments as onPayResult.
     */
    void onLogoutResult(int errorNo,float price,String chargeInfo);

    //---------------------视屏回调-----start----
    void VideoLoadSucceed(String vid);//加载视频广告--成功
    void VideoLoadFail(String vid);//加载视频广告--失败
    void VideoOpen(String vid);//加载视频广告--打开
    void VideoClose(String vid);//加载视频广告--关闭
    void VideoRewardedAdFailed(String vid);//加载视频广告--未达到观看视频广告
    void VideoSuccess(String vid);//加载视频广告--观看结束
    //---------------------视屏回调-----end------
}
