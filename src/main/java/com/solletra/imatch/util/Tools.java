/*
 * Static helpers shared across the app: toasts, reading the logged-in user's saved fields through
 * SharePreferenceUtils, network and location checks, view sizing and touch feedback, and parsing
 * of server date strings. The date helpers all go through parseDate and compare the result with
 * either the current instant or todayMillis, which is local midnight. refreshUserInfo is the only
 * method here that writes preferences. It replays the last saved login and overwrites the stored
 * session and profile fields, which the getters and role checks then read.
 */
package com.solletra.imatch.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.LoginBean;
import com.solletra.framworks.http.bean.UserForLogin;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.application.BaseApplication;
import com.solletra.imatch.constant.Constants;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 工具类：提示、登录信息、网络、日期、尺寸
 */
public class Tools {

    /** 用户角色：普通用户、队长、主办方、既是队长又是主办方 */
    public static final String ROLE_LEADER = "1";
    public static final String ROLE_HOST = "2";
    public static final String ROLE_LEADER_AND_HOST = "3";

    /**
     * Callback for refreshUserInfo, invoked from both the success and the error path once the
     * request ends.
     */
    public interface OnRefreshUserInfoFinish {
        void onRefreshUserInfoFinish();
    }

    /*------------------------- 提示 -------------------------*/

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void toastWarning(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastSuccess(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 接口返回 retCode 为 "1" 表示成功
     */
    public static boolean isReturnSuccess(BaseBean bean) {
        // Null-safe: a missing bean counts as failure, and only the exact string "1" counts as
        // success.
        return bean != null && "1".equals(bean.getRetCode());
    }

    /*------------------------- 登录信息 -------------------------*/

    public static String getToken(Context context) {
        // Each getter builds a new SharePreferenceUtils and passes "" as the fallback, so callers
        // test for an empty string rather than null.
        return new SharePreferenceUtils(context).getString(Constants.SharePreferenceFields.userToken, "");
    }

    public static String getUserId(Context context) {
        return new SharePreferenceUtils(context).getString(Constants.SharePreferenceFields.userId, "");
    }

    public static String getPlayerId(Context context) {
        return new SharePreferenceUtils(context).getString(Constants.SharePreferenceFields.playerId, "");
    }

    public static String getUserPhone(Context context) {
        return new SharePreferenceUtils(context).getString(Constants.SharePreferenceFields.phoneNo, "");
    }

    public static boolean isLogining(Context context) {
        return new SharePreferenceUtils(context).getBoolean(Constants.SharePreferenceFields.isLogining, false);
    }

    /**
     * 是否是队长（创建过球队）
     */
    public static boolean userIsLeader(Context context) {
        // Role "3" makes a user both leader and host, so each check accepts its own code or "3";
        // an unsaved role ("") matches neither.
        String role = new SharePreferenceUtils(context).getString(Constants.SharePreferenceFields.role, "");
        return ROLE_LEADER.equals(role) || ROLE_LEADER_AND_HOST.equals(role);
    }

    /**
     * 是否是主办方（创建过联赛）
     */
    public static boolean userIsHost(Context context) {
        String role = new SharePreferenceUtils(context).getString(Constants.SharePreferenceFields.role, "");
        return ROLE_HOST.equals(role) || ROLE_LEADER_AND_HOST.equals(role);
    }

    /**
     * 用上次登录的账号重新登录，刷新保存的用户信息（角色等），完成后回调
     */
    public static void refreshUserInfo(final Context context, final OnRefreshUserInfoFinish listener) {
        final SharePreferenceUtils spf = new SharePreferenceUtils(context);
        Map<String, String> paramsMap = new HashMap<>();
        // The last saved phone number and password are sent as they are; an empty value is sent
        // for either one that was never saved.
        paramsMap.put("phoneNo", spf.getString(Constants.SharePreferenceFields.lastLoginedUserName, ""));
        paramsMap.put("password", spf.getString(Constants.SharePreferenceFields.lastLoginedPassword, ""));
        // Tag 1001 is handed back as the tag argument of both callbacks.
        new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T t, int tag) {
                LoginBean loginBean = (LoginBean) t;
                UserForLogin user = loginBean.getData();
                // Preferences are overwritten only on a success code with non-null data, so a
                // failed refresh keeps the previous token, ids and role.
                if (isReturnSuccess(loginBean) && user != null) {
                    spf.put(Constants.SharePreferenceFields.userToken, loginBean.getCsrfmiddlewaretoken());
                    spf.put(Constants.SharePreferenceFields.sessionId, loginBean.getSessionid());
                    spf.put(Constants.SharePreferenceFields.userId, user.getUser());
                    spf.put(Constants.SharePreferenceFields.playerId, user.getPlayerId());
                    spf.put(Constants.SharePreferenceFields.nickName, user.getNickName());
                    spf.put(Constants.SharePreferenceFields.realName, user.getRealName());
                    spf.put(Constants.SharePreferenceFields.userHeaderImg, user.getUserHeaderImg());
                    spf.put(Constants.SharePreferenceFields.role, user.getRole());
                }
                // The listener is called whether or not the data changed, so it must not be null,
                // and callers cannot tell from it whether the refresh succeeded.
                listener.onRefreshUserInfoFinish();
            }

            @Override
            public void errorResonse(String errorMsg, int tag) {
                listener.onRefreshUserInfoFinish();
            }
        }).post(Constants.Urls.loginUrl, paramsMap, 1001, LoginBean.class);
    }

    /*------------------------- 网络与定位 -------------------------*/

    public static boolean isNetworkAvailable() {
        // Uses the application instance instead of a caller's context, so it can be called where
        // no Activity is at hand.
        return !isNetworkUnavailable(BaseApplication.getInstance());
    }

    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as unavailable.
        // An active network that is still connecting also counts as unavailable, because
        // isConnected is false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    /**
     * 上次定位或选择的城市
     */
    public static String getCurCity(Context context) {
        // Reads the raw key "city" rather than a Constants field; returns "" when nothing was
        // saved.
        return new SharePreferenceUtils(context).getString("city", "");
    }

    /**
     * 由系统最近一次的位置查出城市；没有位置时不回调
     */
    public static void location(BDLocation.OnLocationFinishedListener listener) {
        Context context = BaseApplication.getInstance();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) lists only enabled providers. The first one holding a cached fix
            // is used, and the loop returns there even if that fix yields no city.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    // Asks for at most one address in the Chinese locale; the listener gets that
                    // address's locality only when it is present.
                    List<Address> addresses = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                        listener.onLocated(addresses.get(0).getLocality());
                    }
                    return;
                }
            }
        } catch (Exception e) {
            // Failures from the location service or the geocoder are printed and swallowed, so in
            // that case the listener is simply not called.
            e.printStackTrace();
        }
    }

    /*------------------------- 界面 -------------------------*/

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px rather than 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the view's window, so the view has to be attached for the keyboard
        // to be hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 按下时变暗，松开时恢复
     */
    public static void setViewClickedColor(View view) {
        // Replaces any touch listener already set on the view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * 打开拨号界面
     */
    public static void dial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets this start from an application or service context, not only from an
        // Activity. ACTION_DIAL fills in the number without placing the call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /*------------------------- 日期 -------------------------*/

    /**
     * 今天，格式 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        // Uses the default locale and time zone, as todayMillis does.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"，无法解析时返回 null
     */
    private static Date parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        // The longest pattern is tried first because SimpleDateFormat.parse ignores trailing text.
        // If "yyyy-MM-dd" were tried first, it would accept a date followed by a time and silently
        // drop the time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                // Strict mode rejects out-of-range fields such as month 13 instead of rolling them
                // over into the next year.
                format.setLenient(false);
                return format.parse(date.trim());
            } catch (ParseException e) {
                // 试下一个格式
            }
        }
        return null;
    }

    /**
     * 今天 0 点
     */
    private static long todayMillis() {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting today's date and parsing it back drops the time of day, which leaves
            // local midnight; if that parse fails, the current instant is returned instead.
            return format.parse(format.format(new Date())).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * 从今天到该日期还有几天，已过去为负数
     */
    public static long leftDays(String date) {
        Date d = parseDate(date);
        if (d == null) {
            return 0;
        }
        // Integer division truncates toward zero. A date two days ahead gives 2, yesterday gives
        // -1, and noon tomorrow gives 1 (1.5 days). Noon yesterday gives 0, and so does empty or
        // unparseable input.
        return (d.getTime() - todayMillis()) / (24 * 3600 * 1000L);
    }

    /**
     * 距离该时间的倒计时文字，已过去或无法解析时为空
     */
    public static String leftTimes(String dateTime) {
        Date d = parseDate(dateTime);
        if (d == null) {
            return "";
        }
        // Minutes are truncated, so 90 seconds ahead reads as 1 minute, and anything less than a
        // minute ahead returns "".
        long minutes = (d.getTime() - System.currentTimeMillis()) / (60 * 1000L);
        if (minutes <= 0) {
            return "";
        } else if (minutes >= 24 * 60) {
            return minutes / (24 * 60) + "天后开始";
        } else if (minutes >= 60) {
            return minutes / 60 + "小时后开始";
        }
        return minutes + "分钟后开始";
    }

    /**
     * 该时间是否已经过去，无法解析时视为已过去
     */
    public static boolean isOverTime(String dateTime) {
        Date d = parseDate(dateTime);
        // A time equal to now counts as past.
        return d == null || d.getTime() <= System.currentTimeMillis();
    }

    /**
     * 日期 yyyy-MM-dd 是否在今天之前
     */
    public static boolean isBeforeToday(String date) {
        Date d = parseDate(date);
        // Compares against midnight, so any time earlier today is not before today.
        return d != null && d.getTime() < todayMillis();
    }

    /**
     * 时间 yyyy-MM-dd HH:mm 是否在现在之前
     */
    public static boolean isBeforeThisTime(String dateTime) {
        Date d = parseDate(dateTime);
        // Strictly earlier than now; unparseable input gives false here, unlike isOverTime.
        return d != null && d.getTime() < System.currentTimeMillis();
    }

    /*------------------------- 其它 -------------------------*/

    public static boolean isEmpty(String str) {
        // Unlike TextUtils.isEmpty, a string of only whitespace also counts as empty.
        return str == null || str.trim().length() == 0;
    }

    public static String generateUUID() {
        // Removing the dashes leaves the 32 hex digits of a random UUID.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress because compress reads the pixels; the bitmap cannot be
        // drawn afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
