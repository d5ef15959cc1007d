/*
 * Runs a full-screen dashboard that fills its views from JSON messages pushed over a WebSocket by
 * MyWebSocketManager. onCreate binds the views and starts a one-second clock, then registers a
 * network observer; each time the network comes up, data() registers this activity and opens the
 * connection, and every message goes through callBack. A message containing "weather" updates the
 * weather views and may offer an app update; the update is downloaded with DownloadManager,
 * tracked by a ContentObserver and a completion broadcast, and installed only if its package name
 * and signatures match this app. Any other message is a TotalData snapshot that refreshes the
 * digit counters, the circle chart and its list, the last three arrivals and the paged team bar
 * chart, which auto-advances every 5 s. onDestroy stops the timer, the page runnable, the
 * observers and the connection.
 */
package com.pelralia.administrator.myjg;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.caption.netmonitorlibrary.netStateLib.NetChangeObserver;
import com.caption.netmonitorlibrary.netStateLib.NetStateReceiver;
import com.caption.netmonitorlibrary.netStateLib.NetUtils;
import com.google.gson.Gson;
import com.vilyever.socketclient.SocketClient;
import com.pelralia.administrator.myjg.View.CircularView;
import com.pelralia.administrator.myjg.View.MyItemDecoration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;

/**
 * Passed to MyWebSocketManager in data() both as the connection listener and as the receiver of
 * messages, so both status icon callbacks and callBack arrive here.
 */
public class MainActivity1 extends AppCompatActivity implements MyWebSocket, MyWebSocketManager.OnWebSocketListener {

    TextView data;
    TextView month;
    TextView week;
    /**
     * Digit views for a single counter, added in init() in left-to-right order; approachNum writes
     * the i-th character of the padded count into the i-th view. Approach, scene and departure
     * hold 3 views each and total holds 4.
     */
    private List<TextView> approachTextView = new ArrayList<>();
    private List<TextView> sceneTextView = new ArrayList<>();
    private List<TextView> departureTextView = new ArrayList<>();
    private List<TextView> totalTextView = new ArrayList<>();
    /**
     * Parallel lists handed together to CircularView.setInt: slice i has angle angleList[i] and
     * color colorList[i]. They are cleared and refilled on every TotalData message.
     */
    private List<Integer> angleList = new ArrayList<>();
    private List<String> colorList = new ArrayList<>();
    /**
     * Rolling window of the most recent user maps, at most 3, shown in the horizontal worker list.
     */
    private List<TotalData.UserMapBean> mData = new ArrayList<>();
    /**
     * Backing list for RlAdapter; refilled from each message's work type list.
     */
    private List<TotalData.WorkTypeMapBean> mMData;
    private CircularView mCircularView;
    private RlAdapter rlAdapter;
    private WorkerAdapter1 workerAdapter;
    private MarqueeView mRecyclerView;
    private RecyclerView rlWorker;
    private ViewPager viewPager;
    private Handler handler = new Handler();
    private MyPageAdapter pageAdapter;
    /**
     * One ColumnChartData per page of the team chart, rebuilt by getData and shown through
     * MyPageAdapter.
     */
    private List<ColumnChartData> list;
    /**
     * Page count of the team chart, set in getData and also used there to scale the column fill
     * ratio.
     */
    private int size;
    /**
     * Both label flags are applied to every team column; with both false no value labels are drawn
     * on the columns.
     */
    private boolean hasLabels = false;
    private boolean hasLabelForSelected = false;

    private TextView numText,startText,middleText,endText,scene_start,scene_middle,scene_end,
            departure_start,departure_middle,departure_end,total_start,total_middle,
            total_end,total_last,weatherText,temperatureText;
    SocketClient socketClient;
    private Timer timer;
    private TimerTask task;
    private int ms;
    private RelativeLayout rl_net_statues;
    private ImageView iv_ws_working_status;


    /**
     * 网络连接状态
     */
    protected NetChangeObserver mNetChangeObserver = new NetChangeObserver() {
        @Override
        public void onNetConnected(NetUtils.NetType type) {
            // Hides the offline banner and calls data(), so every reconnect of the network
            // re-registers the listener and opens a new WebSocket.
            rl_net_statues.setVisibility(View.INVISIBLE);
            data();
        }

        @Override
        public void onNetDisConnect() {
            // The socket is closed when the network drops; the status icon goes back to the
            // working image only through onWebSocketConnectListener after the next connection.
            MyWebSocketManager.getInstance().closeWebSocket();
            rl_net_statues.setVisibility(View.VISIBLE);

            iv_ws_working_status.setBackground(getResources().getDrawable(R.drawable.icon_unworking));
        }
    };

    /**
     * Guards setAuto so mTask is posted just once. mTask re-posts itself, so a second post would
     * start a second chain and pages would advance twice per 5 s.
     */
    private boolean isFlag = true;
    /**
     * Moves to the next chart page every 5 s and goes back to 0 at dataLength. For example, with 3
     * pages it shows 0, 1, 2, 0. It posts itself again each time, so it keeps running until
     * onDestroy removes it from the handler.
     */
    Runnable mTask = new Runnable() {
        @Override
        public void run() {
            currentItem++;
            // dataLength comes from getData; before any team data it is 0, so currentItem is reset
            // to 0 on every tick.
            if (currentItem >= dataLength) {
                currentItem = 0;
            }
            //viewPage跳转至对应currentItem的页面
            Log.e("TAG","viewPager");
            viewPager.setCurrentItem(currentItem);
            //延时每次执行的时间
            handler.postDelayed(this, 5000);
        }
    };

    /**
     * Index of the team chart page shown; changed by mTask and by the page change listener set in
     * getData.
     */
    private int currentItem;
    private int dataLength;

    /**
     * app版本升级下载工具类
     */
    private MaterialDialog materialDialog;
    /**
     * Id returned by enqueue; the progress observer and checkStatus query DownloadManager by this
     * id only.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    /**
     * Absolute path of the downloaded APK, set in downloadAPK and read by installAPK and
     * setPermission.
     */
    private String pathstr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        // init runs before the network receiver and observer are registered, so the views the
        // observer touches are bound before its callbacks arrive.
        init();

        NetStateReceiver.registerNetworkStateReceiver(this);
        NetStateReceiver.registerObserver(mNetChangeObserver);
    }


    /**
     * websocket连接成功后的回调接口
     */
    @Override
    public void onWebSocketConnectListener() {

        // Working icon while the WebSocket is open; onWebSocketCloseListener and onNetDisConnect
        // switch it back.
        iv_ws_working_status.setBackground(getResources().getDrawable(R.drawable.icon_working));
    }

    /**
     * websocket关闭后的回调接口
     */
    @Override
    public void onWebSocketCloseListener() {
        iv_ws_working_status.setBackground(getResources().getDrawable(R.drawable.icon_unworking));
    }


    /**
     * Binds every view, groups the digit views into their counter lists, sets the layout managers,
     * shows the current time and date and starts the clock timer. It must run before any message
     * is handled.
     */
    public void init() {

        mCircularView = findViewById(R.id.circular);
        data = findViewById(R.id.data);
        month = findViewById(R.id.month);
        week = findViewById(R.id.week);
        mRecyclerView = findViewById(R.id.rl);
        rlWorker = findViewById(R.id.rlWorker);
        viewPager = findViewById(R.id.viewPager);
        weatherText = findViewById(R.id.weather);
        temperatureText = findViewById(R.id.temperature);
        rl_net_statues = findViewById(R.id.rl_net_statues);
        iv_ws_working_status = findViewById(R.id.iv_ws_working_status);

        list = new ArrayList<>();
        mMData = new ArrayList<>();

        numText = findViewById(R.id.num);
        startText = findViewById(R.id.start);
        middleText = findViewById(R.id.middle);
        endText = findViewById(R.id.end);
        // Order matters: the views must go in as they appear on screen, since approachNum maps
        // character index to list index.
        approachTextView.add(startText);
        approachTextView.add(middleText);
        approachTextView.add(endText);
        scene_start = findViewById(R.id.scene_start);
        scene_middle = findViewById(R.id.scene_middle);
        scene_end = findViewById(R.id.scene_end);
        sceneTextView.add(scene_start);
        sceneTextView.add(scene_middle);
        sceneTextView.add(scene_end);
        departure_start = findViewById(R.id.departure_start);
        departure_middle = findViewById(R.id.departure_middle);
        departure_end = findViewById(R.id.departure_end);
        departureTextView.add(departure_start);
        departureTextView.add(departure_middle);
        departureTextView.add(departure_end);
        total_start = findViewById(R.id.total_start);
        total_middle = findViewById(R.id.total_middle);
        total_end = findViewById(R.id.total_end);
        total_last = findViewById(R.id.total_last);
        totalTextView.add(total_start);
        totalTextView.add(total_middle);
        totalTextView.add(total_end);
        totalTextView.add(total_last);
        // Arrived workers scroll horizontally, while the work type list in the marquee view is
        // vertical.
        rlWorker.addItemDecoration(new MyItemDecoration());
        rlWorker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Initial HH:mm:ss time; the timer overwrites it every second from 2 s after start.
        data.setText(getTimer());
        month.setText(getMonth());
        week.setText(Utils.StringData());
        //更新时间
        timer();
    }

    /**
     * 请求数据
     */
    public void data() {

        /**
        * 注册receiveUI回调
        */
        MyWebSocketManager.getInstance().setOnWebSocketListener(this);

        /**
        * 建立长连接，接收后台服务器数据
        */
        MyWebSocketManager.getInstance().connReceiveWebSocketData(this, this);
    }


    /**
     * Views are updated inside runOnUiThread. The message type is chosen by a substring test: any
     * text containing "weather" anywhere is parsed as WeatherData, everything else as TotalData.
     */
    @Override
    public void callBack(String receiveUI) {

        Log.e("TAG", receiveUI);
        this.runOnUiThread(() -> {

            if (receiveUI.contains("weather")){

                WeatherData weatherData = new Gson().fromJson(receiveUI,WeatherData.class);
                Log.e("TAG",new Gson().toJson(weatherData));
                // The temperature with a ℃ suffix goes into weatherText and the weather
                // description into temperatureText.
                weatherText.setText(weatherData.getTemperature()+"℃");
                temperatureText.setText(weatherData.getWeather());
                // A new version flag above the installed versionCode opens the prompt; for example
                // installed 3 and flag 4 shows it, flag 3 does not. getVersionCode returns -1 on
                // failure, so any flag of 0 or more then prompts.
                int current_version = getVersionCode(MainActivity1.this);
                int new_version = weatherData.getNewVersionFlag();

                if (current_version < new_version){

                    // The dialog cannot be cancelled and has one button, so closing it always
                    // starts the download.
                    new AlertDialog.Builder(MainActivity1.this).setTitle("版本更新").setCancelable(false)
                            .setMessage(weatherData.getmContext())
                            .setPositiveButton("确定",(dialog,which) ->{
                                      dialog.dismiss();
                                      downloadAPK(weatherData.getApkUrl(),"weizongyun.apk");
                            })
                            .show();
                }
            }else {
                // A TotalData message may carry any of its sections; each is handled in dataSource
                // only when present, except the work type list, which is always read.
                dataSource(new Gson().fromJson(receiveUI,TotalData.class));
            }
        });
    }

    /**
     * 获取本地软件版本号
     */
    public int getVersionCode(Context ctx) {
        // Reads versionCode of this app's own package; any exception gives -1 rather than 0.
        int versionCode = 0;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return versionCode;
    }



    /**
     * 数据
     */
    public void dataSource(TotalData total) {

        // Each count is turned into text and padded by judge before being spread over its views;
        // for example inCount 7 gives "007" and total 42 gives "0042". inCount goes to the
        // approach row, outCount to the scene row and surplusCount to the departure row.
        if (total.getCountMap() != null){
            approachNum(judge(String.valueOf(total.getCountMap().getInCount()), false), approachTextView);
            approachNum(judge(String.valueOf(total.getCountMap().getOutCount()), false), sceneTextView);
            approachNum(judge(String.valueOf(total.getCountMap().getSurplusCount()), false), departureTextView);
            approachNum(judge(String.valueOf(total.getCountMap().getTotalCount()), true), totalTextView);

        }

        // A non-empty work type list rebuilds the circle and its legend; an empty one clears both
        // so no stale slices remain.
        if (total.getWorkTypeMap().size() != 0) {
            int fullCircle = 360;

            if (colorList.size() != 0){
                colorList.clear();
            }

            if (angleList.size() != 0){
                angleList.clear();
            }

            for (int i = 0; i < total.getWorkTypeMap().size(); i++) {

                // Percentage is a fraction of the whole, scaled to degrees and truncated: 0.25
                // gives 90 and 0.333 gives 119, so the slices can sum to a little under 360.
                int angle = (int)(total.getWorkTypeMap().get(i).getPercentage() * fullCircle);
                // The same color goes on the bean and into colorList at the same index as its angle
                // in angleList, so the list rows and the circle slices match. angleList and
                // colorList must stay the same length.
                String color = getRandColor();
                total.getWorkTypeMap().get(i).setColor(color);
                colorList.add(color);
                angleList.add(angle);
                Log.e("TAG",angle+"******");
            }
            Log.e("TAG",colorList.size()+"----");

            // Both lists are passed after filling, so each slice index has its own color.
            mCircularView.setInt(angleList,colorList);


            if (mMData.size() != 0) {
                mMData.clear();
            }
            // A new RlAdapter is set on every message rather than notifying the old one.
            mMData.addAll(total.getWorkTypeMap());
            rlAdapter = new RlAdapter(this, mMData);
            mRecyclerView.setAdapter(rlAdapter);
        } else {
            // Empty work type list: the circle is drawn from empty lists and the legend list is
            // emptied in place.
            if (colorList.size() != 0){
                colorList.clear();
            }

            if (angleList.size() != 0){
                angleList.clear();
            }

            mCircularView.setInt(angleList,colorList);

            if (mMData.size() != 0) {
                mMData.clear();
            }

            // rlAdapter is null until the first non-empty work type list has arrived.
            if (rlAdapter != null) {
                rlAdapter.notifyDataSetChanged();
            }
        }

        /**
         * 到岗人员
         */
        if (total.getUserMap() != null){
            // Appends the newest user map and drops the oldest past 3; with four messages A, B, C,
            // D the list ends as B, C, D.
            mData.add(total.getUserMap());
            if (this.mData.size() > 3) {
                this.mData.remove(0);
            }

            workerAdapter = new WorkerAdapter1(this, this.mData);
            rlWorker.setAdapter(workerAdapter);
        }

        /**
         * 班组作业
         */
        if (total.getTeamMap() != null){
            // Rebuilds all chart pages; with no team map the page list is emptied and the existing
            // pager adapter notified.
            getData(total.getTeamMap());
        }else {
            if (list.size() != 0){
                list.clear();
            }

            if (pageAdapter != null){
                pageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Writes one character per TextView, in order. The string must not be longer than the list, or
     * views.get(i) throws. judge() sets the length to 3 for the approach, scene and departure rows
     * and to 4 for the total row.
     */
    public void approachNum(String number, List<TextView> views) {

        for (int i = 0; i < number.length(); i++) {
            char digit = number.charAt(i);
            views.get(i).setText(String.valueOf(digit));
        }
    }

    /**
     * Pads a count to a fixed width: 3 digits when fourDigits is false, 4 when true. For example,
     * "7" gives "007", and "42" with fourDigits true gives "0042". Any longer value, such as
     * "12345", gives all zeros. The width must equal the number of TextViews the result goes to.
     */
    public String judge(String data, boolean fourDigits) {
        String s = "";
        if (fourDigits) {

            if (data.length() == 1) {
                s = "000" + data;
            } else if (data.length() == 2) {
                s = "00" + data;
            } else if (data.length() == 3) {
                s = "0" + data;
            } else if (data.length() == 4) {
                s = data;
            } else {
                return "0000";
            }
        } else {
            if (data.length() == 1) {
                s = "00" + data;
            } else if (data.length() == 2) {
                s = "0" + data;
            } else if (data.length() == 3) {
                s = data;
            } else {

                return "000";
            }
        }
        return s;
    }


    /**
     * 时间更新
     */
    public void timer() {

        // java.util.Timer runs the task on its own thread, so each tick switches to the UI thread
        // before touching views.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {

                MainActivity1.this.runOnUiThread(() -> {

                    // getSystemTime yields HH:mm:ss, so this matches only in the second 00:00:10,
                    // once a day, when it asks the server for fresh data and refreshes date and
                    // weekday.
                    if (getSystemTime().contains("00:00:10")){

                        MyWebSocketManager.getInstance().request(MainActivity1.this);
                        data.setText(getTimer());
                        month.setText(getMonth());
                        week.setText(Utils.StringData());
                    }
                    data.setText(getSystemTime());
                });
            }
        };
        // First run after 2 s, then every 1000 ms until onDestroy cancels it.
        timer.schedule(task, 2000, 1000);
    }

    /**
     * Formats the current time with a new formatter per call, using the default locale and time
     * zone.
     */
    public String getTimer() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Month and day with Chinese unit characters, for example 03月07日.
     */
    public String getMonth() {
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        return formatter.format(new Date(System.currentTimeMillis()));
    }


    final String getSystemTime() {
        return transferLongToDate("HH:mm:ss", System.currentTimeMillis());
    }


    /**
     * Formats a millisecond timestamp with the given pattern in the default time zone.
     */
    public static String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the timer first so no more ticks post UI work to a destroyed activity.
        if (timer != null){
            timer.cancel();
            timer= null;
        }

        if (task != null){
            task.cancel();
            task = null;
        }
        ms = 0;
        // mTask re-posts itself, so without this it would keep moving the pager after the activity
        // is gone.
        handler.removeCallbacks(mTask);
        mRecyclerView.stopMarquee();

        if (socketClient != null){
            socketClient.disconnect();
        }


        // Removes the download progress observer if a download was started.
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }

        // The receiver may never have been registered, or checkStatus may already have
        // unregistered it after a failed download; the IllegalArgumentException covers both.
        if (receiver != null){
            try {
                this.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // 未注册或已注销
                e.printStackTrace();
            }
            receiver = null;
        }

        // Closes the socket and removes the network observer so no callback reaches this activity
        // again.
        MyWebSocketManager.getInstance().closeWebSocket();
        NetStateReceiver.removeRegisterObserver(mNetChangeObserver);
        NetStateReceiver.unRegisterNetworkStateReceiver(MainActivity1.this);
    }


    /**
     * Builds a six-digit hex color RRGGBB without '#', each channel 0 to 255 padded to two digits;
     * a channel of 10 gives "A" and then "0A". Callers add '#' when parsing.
     */
    public String getRandColor() {
        String R, G, B;
        Random random = new Random();
        R = Integer.toHexString(random.nextInt(256)).toUpperCase();
        G = Integer.toHexString(random.nextInt(256)).toUpperCase();
        B = Integer.toHexString(random.nextInt(256)).toUpperCase();

        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;

        return R+G+B;
    }


    /**
     * 班组作业统计
     */
    private void getData(List<TotalData.TeamMapBean> data) {

        // Shows the team count, splits teams into pages of 7 columns, builds one ColumnChartData
        // per page with its own X axis, sets a new pager adapter and starts auto-advance on the
        // first call.
        numText.setText("班组总数量: " + data.size());
        //X轴下面坐标轴的表签
        List<String> labels = new ArrayList<>();
        //用于动态设置X轴值，与坐标轴表签的值一样
        List<AxisValue> mAxisXValues = new ArrayList<>();

        if (labels.size() != 0) {
            labels.clear();
        }

        if (mAxisXValues.size() != 0) {
            mAxisXValues.clear();
        }

        // Clears the shared page list so pages are rebuilt from scratch on every message.
        if (list.size() != 0) {
            list.clear();
        }


        List<Column> columnList = null;
        int listnumber;
        int pageSize = 7;
        List<SubcolumnValue> values = null;

        values = new ArrayList<>();
        // Plans pages of 7 teams. Up to 7 teams give 1 page. Otherwise it is (size + 6) / 7 pages,
        // so 8 to 14 teams give 2 and 15 give 3.
        if (data.size() <= pageSize) {
            size = 1;
        } else {
            size = (data.size() + pageSize - 1) / pageSize;
        }

        String label1 = null;


        for (int n = 0; n < size; n++) {

            if (labels.size() != 0) {
                labels.clear();
            }
            // listnumber is the exclusive end index of page n: min((n+1)*7, team count). With 15
            // teams page 0 covers 0 to 6, page 1 covers 7 to 13 and page 2 covers only 14.
            if (n == 0) {
                if (data.size() > pageSize) {
                    listnumber = pageSize;
                } else {
                    listnumber = data.size();
                }
            } else {
                listnumber = Math.min((n + 1) * pageSize, data.size());
            }
            // Each page has its own axis, whose labels sit at the page's column positions 0 to 6.
            mAxisXValues = new ArrayList<>();


            columnList = new ArrayList<Column>();
            for (int i = n * pageSize; i < listnumber; i++) {

                Log.e("TAG",listnumber+"+++");
                Log.e("TAG",i+"---");
                Log.e("TAG",size+"*****");

                /**
                 * 针对班组名称超长做的截取，相应的坐标轴也可以截取
                 */
                if (data.get(i).getTeamName().length()>4){
                    // Names longer than 4 characters keep their first 4 and get "...", so long
                    // names fit under narrow columns.
                    label1 = data.get(i).getTeamName().substring(0,4)+"...";
                }else {
                    label1 = data.get(i).getTeamName();
                }
                labels.add(label1);
                values = new ArrayList<SubcolumnValue>();
                // One sub-column per team with its person count and a fresh random color, so
                // colors change on every message.
                values.add(new SubcolumnValue(data.get(i).getPersonCount(), Color.parseColor("#"+getRandColor())));
                // X position is the index within the page; team 9 on page 1 sits at position 2.
                mAxisXValues.add(new AxisValue(i - n * pageSize).setLabel(label1));
                Column column = new Column(values);
                column.setHasLabels(hasLabels);
                column.setHasLabelsOnlyForSelected(hasLabelForSelected);
                columnList.add(column);

            }
            ColumnChartData data1 = new ColumnChartData(columnList);

            Axis lineAxis = new Axis();
            lineAxis.setValues(mAxisXValues);
            Axis lineYAxis = new Axis().setHasLines(false);

            data1.setAxisXBottom(lineAxis);
            data1.setAxisYLeft(lineYAxis);
            // Fill ratio grows with the total page count: 1 page gives 0.1, 3 pages give 0.3 on
            // every page.
            data1.setFillRatio(0.1f * size);
            list.add(data1);
        }
        // mTask wraps back to page 0 when it reaches this count.
        dataLength= list.size();
        pageAdapter = new MyPageAdapter(this,list);
        viewPager.setAdapter(pageAdapter);
        // Keeps currentItem on the page that is shown after a manual swipe, so auto-advance
        // carries on from there. The listener of an earlier message is replaced.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentItem = position;
            }
        });
        // Only the first team data starts auto-advance; later messages reuse the running chain.
        if (isFlag) {
            setAuto();
        }
    }

    private void setAuto() {
        // Cleared before posting so later getData calls do not post mTask again.
        isFlag = false;
        //延时每次执行的时间
        handler.postDelayed(mTask, 5000);
    }


    /**
     * Tries three MAC sources in order and returns the first non-empty one: the eth0 address file,
     * then "cat" of the wlan0 address, then WifiManager.
     */
    public String getDeviceIDByMac(Context context) {

        String macSerial = null;
        if (TextUtils.isEmpty(macSerial)) {
            try {
                String mac = loadFileAsString("/sys/class/net/eth0/address").toLowerCase();
                // Keeps the first 17 characters, the length of a colon-separated MAC, which drops
                // the trailing newline the file ends with.
                macSerial = mac.substring(0, 17);

            } catch (IOException e) {
                // Without eth0, such as on a phone, wlan0 and then WifiManager are tried.
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(macSerial)) {
            try {
                Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
                InputStreamReader ir = new InputStreamReader(pp.getInputStream());
                LineNumberReader input = new LineNumberReader(ir);
                String mac = input.readLine();
                if (null != mac) {
                    // 去空格
                    macSerial = mac.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If running the wlan0 command throws, the method returns an empty string without
                // trying WifiManager.
                return "";
            }

        }
        if (TextUtils.isEmpty(macSerial)){
            try {
                WifiManager wifiManager=(WifiManager) context.getSystemService(WIFI_SERVICE);
                WifiInfo wifiInfo=wifiManager.getConnectionInfo();
                macSerial  = wifiInfo.getMacAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return macSerial;

    }

    /**
     * Reads the whole file in 1024-character chunks and returns it unchanged, newlines included.
     */
    private static String loadFileAsString(String fileName) throws IOException {
        StringBuffer result = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        char[] buf = new char[1024];
        int numRead = 0;
        while ((numRead = reader.read(buf)) != -1) {
            result.append(String.valueOf(buf, 0, numRead));
        }
        reader.close();
        return result.toString();
    }


    /**
     * 系统更新版本下载apk存放路径
     *
     * @param apkUrl
     * @param name
     */
    private void downloadAPK(String apkUrl, String name) {
        //创建下载任务
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        // Roaming downloads are refused and a progress notification is shown while the file
        // downloads.
        request.setAllowedOverRoaming(false);//漫游网络是否可以下载
        //设置是否允许显示通知栏
        //VISIBILITY_HIDDEN表示不显示
        //VISIBILITY_VISIBLE表示显示
        //VISIBILITY_VISIBLE_NOTIFY_COMPLETED完成显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("版本更新");
        request.setDescription("下载中...");

        //设置是否显示在下载的UI中
        request.setVisibleInDownloadsUi(true);
        //设置下载路径：应用外部存储的download目录
        File writeFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        request.setDestinationUri(Uri.fromFile(writeFile));
        // Saved so installAPK and setPermission can find the file after the download completes.
        pathstr = writeFile.getAbsolutePath();
        // Fetched once and kept; checkStatus uses this field to query the download.
        if (downloadManager == null) {
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        }
        if (downloadManager != null) {
            // 将下载任务加入下载队列，否则不会进行下载
            downloadId = downloadManager.enqueue(request);
        }
        // The progress dialog is determinate from 0 to 100 and cannot be cancelled; it is reused
        // on later downloads.
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(this).title("版本升级").content("正在下载,请稍候...").progress(false, 100, false).cancelable(false).show();
        } else {
            materialDialog.show();
        }
        // An earlier download's observer is replaced.
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
        downloadObserver = new DownloadChangeObserver(null);
        // Watches the whole downloads URI with descendants, so onChange fires for any change under
        // it; the observer itself queries only downloadId.
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
        /**
         * 检测apk下载状态
         */
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    /**
     * Turns each change in the downloads provider into a percentage on the progress dialog and
     * dismisses the dialog at 100.
     */
    class DownloadChangeObserver extends ContentObserver {


        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        /**
         * 当所监听的Uri发生改变时，就会回调此方法
         *
         * @param selfChange 此值意义不大, 一般情况下该回调值false
         */
        @Override
        public void onChange(boolean selfChange) {
            DownloadManager.Query query = new DownloadManager.Query();
            // Filters to the enqueued download so progress from other downloads is ignored.
            query.setFilterById(downloadId);
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                //下载文件的总大小
                int totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                //已经下载文件大小
                int downloadedBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // For example, 512 of 2048 bytes gives 25.
                int downloadProgress = Math.round(downloadedBytes / (float) totalBytes * 100);
                //这里可以更新UI界面上的下载进度值
                materialDialog.setProgress(downloadProgress);
                // Only closes the dialog; installation is started by the completion broadcast
                // through checkStatus.
                if (downloadProgress == 100) {
                    materialDialog.dismiss();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The one active progress observer, swapped by downloadAPK and unregistered in onDestroy.
     */
    private DownloadChangeObserver downloadObserver;

    /**
     * 检测下载结果
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Receives DOWNLOAD_COMPLETE for any download; checkStatus filters by downloadId.
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };

    /**
     * 检查下载状态
     */
    private void checkStatus() {
        // Reads the status of downloadId: paused, pending and running do nothing, success starts
        // installation and failure shows a toast and unregisters the receiver. On success the
        // receiver stays registered until onDestroy.
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // moveToFirst is false when the id matches no row, and then nothing happens.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    //正在下载，不做任何事情
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    installAPK();
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
                    // Unregistered here on failure, which is why onDestroy catches
                    // IllegalArgumentException.
                    this.unregisterReceiver(receiver);
                    break;
            }
        }
        c.close();
    }

    private void installAPK() {
        // Installs only an archive whose package name and signatures match this app; otherwise a
        // failure toast is shown.
        if (!matchesInstalledPackage(pathstr)) {
            Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
        Log.e("TAG",pathstr);
        // From Android N a file URI cannot be shared, so the APK goes out as a FileProvider
        // content URI with a read grant; the authority must match the provider in the manifest.
        // Older versions get a file URI and the chmod.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(this, "com.pelralia.administrator.myjg.fileprovider", new File(pathstr));
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(pathstr)), "application/vnd.android.package-archive");
            setPermission(pathstr);
        }
        startActivity(intent);
    }

    /**
     * 确认安装包与当前应用的包名和签名一致
     */
    private boolean matchesInstalledPackage(String apkPath) {
        // False when the archive cannot be parsed, names another package, has no signatures, or
        // its signature array differs in length, order or content from the installed app's.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 修改文件权限
     *
     * @param absolutePath
     */
    private void setPermission(String absolutePath) {
        // Runs chmod in a separate process; exec returns once the process is started and the code
        // checks no exit code.
        try {
            String command = "chmod 777 " + absolutePath;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("TAG", "修改apk权限失败");
        }

    }

}
