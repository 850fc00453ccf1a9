package com.ixromex.multiserviceoperator.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixromex.multiserviceoperator.R;
import com.ixromex.multiserviceoperator.utils.BraodcastUtils;
import com.ixromex.multiserviceoperator.utils.StatusUtil;

import com.bumptech.glide.Glide;

import java.util.Calendar;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Overlay widget for the current order. Tapping the image, or a short tap on the parent layout,
 * broadcasts OPEN_TRACKING_SCREEN with the order extras.
 */
public class FloatingViewService extends Service  implements View.OnClickListener {

    private View mFloatingView;
    private WindowManager mWindowManager;
    public int LAYOUT_FLAG;
    private  LinearLayout layout_content;
    private TextView order_name_text, order_status_text;
    private ImageView image;

    /**
     * These stay "" until onStartCommand fills them, so a tap before that broadcasts empty extras.
     */
    private String SEGMENT_SLUG = "";
    private String SEGMENT_SUB_GROUP = "";
    private String ORDER_ID = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    //The system calls this method when the service is first created, to perform one-time setup procedures (before it calls either onStartCommand() or onBind()). If the service is already running, this method is not called.

    private static final int MAX_CLICK_DURATION = 200;
    /**
     * Set on ACTION_DOWN and compared on ACTION_UP against MAX_CLICK_DURATION, which is in
     * milliseconds.
     */
    private long startClickTime;

    @Override
    public void onCreate() {
        super.onCreate();

        EventBus.getDefault().register(this);
        //Getting the widget layout from xml using layout inflater
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.floating_widget_layout, null);

        //Setting the widget layout parameters
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is only
            // accepted on older versions.
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // FLAG_NOT_FOCUSABLE keeps key input with whatever is behind the overlay. params is final
        // because the touch listener reads and changes its x and y.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        //Adding the View to the window manager
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Adding an overlay window needs the draw-over-other-apps permission. Without it this call
        // throws during onCreate.
        mWindowManager.addView(mFloatingView, params);

        //Finding the widget id from xml
         layout_content = mFloatingView.findViewById(R.id.layout_content);
        order_name_text = mFloatingView.findViewById(R.id.order_name_text);
        order_status_text = mFloatingView.findViewById(R.id.order_status_text);

        image = mFloatingView.findViewById(R.id.image);
        image.setOnClickListener(this);

        //Getting the widget View's touch listener
        mFloatingView.findViewById(R.id.relativeLayoutParent).setOnTouchListener(new View.OnTouchListener() {
            private int initialX, initialY;

            private float initialTouchX, initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //when the drag is started taking the starting coordinates of the widget
                        initialX = params.x;
                        initialY = params.y;

                        //Taking the touch coordinates
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();

                        startClickTime = Calendar.getInstance().getTimeInMillis();

                        // Returning true on ACTION_DOWN is what makes the view receive the later
                        // MOVE and UP events.
                        return true;

                    case MotionEvent.ACTION_UP:

                        // Only elapsed time is checked, not distance. Any touch released within
                        // 200 ms counts as a tap, even if the finger moved.
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;

                            if (clickDuration < MAX_CLICK_DURATION) {

                                Intent open = new Intent(BraodcastUtils.OPEN_TRACKING_SCREEN + "");
                                open.putExtra("ORDER_ID", ORDER_ID + "");
                                open.putExtra("SEGMENT_SUB_GROUP", SEGMENT_SUB_GROUP + "");
                                open.putExtra("SEGMENT_SLUG", SEGMENT_SLUG + "");
                                sendBroadcast(open);

                            }

                        return true;

                    case MotionEvent.ACTION_MOVE:

                        //Calculating the X and Y coordinates of the view
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);

                        //Updating the layout using window manager
                        mWindowManager.updateViewLayout(mFloatingView, params);
                        return true;

                }
                return false;
            }
        });

    }
    // This method will be called when an event is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceEvets(String event) {

        // Only this exact string stops the service; all other String events are ignored.
        if (event.equals("STOP-FLOATING_SERVICE")) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Without removeView the overlay would stay on screen after the service ends.
        if (mFloatingView != null) mWindowManager.removeView(mFloatingView);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Relies on views found in onCreate. There is no catch here, so missing extras throw. A
        // restart redelivers the starting intent rather than a null one.
        layout_content.setBackground(StatusUtil.getWidgetBackground("FFFFFF"));

        image.setBackgroundDrawable(StatusUtil.getWidgetBackground("FFFFFF"));

        String status_color = "37b118";
        order_status_text.setBackgroundDrawable(StatusUtil.getWidgetBackground(status_color));

        // Concatenating with "" turns a missing extra into the text "null" rather than throwing.
        order_name_text.setText(""+intent.getExtras().getString("ORDER_NAME") + " #" + intent.getExtras().getString("ORDER_NUM"));
        order_status_text.setText(""+intent.getExtras().getString("ORDER_STATUS_TEXT"));

        SEGMENT_SLUG = ""+intent.getExtras().getString("SEGMENT_SLUG");
        SEGMENT_SUB_GROUP = ""+intent.getExtras().getString("SEGMENT_SUB_GROUP");

        ORDER_ID = ""+intent.getExtras().getString("ORDER_ID");
        Glide.with(this).load(""+intent.getExtras().getString("WIDGET_IMAGE")).placeholder(R.drawable.logo).into(image);

        return START_REDELIVER_INTENT;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image:

                Intent open = new Intent(BraodcastUtils.OPEN_TRACKING_SCREEN + "");
                open.putExtra("ORDER_ID", ORDER_ID + "");
                open.putExtra("SEGMENT_SUB_GROUP", SEGMENT_SUB_GROUP + "");
                open.putExtra("SEGMENT_SLUG", SEGMENT_SLUG + "");
                sendBroadcast(open);

                break;

        }
    }
}
