/*
 * Turns an image into a five-zone direction pad. Each touch is mapped to up, down, left, right or
 * enter by splitting the view into a 3x3 grid, and the drawable level changes to show the pressed
 * zone. On press, the zone is remembered in mDownPosition. On release, a tap callback fires only
 * when the finger lifts in that same zone. One receiver is active at a time: a
 * DirectionButtonListener for completed taps, or a RepeaterHandler for raw press and release.
 * Whichever setter was called last wins, and it also installs the touch handler.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;

public class DirectionButton extends ImageView {
    private static final boolean LOCAL_LOGD = false;

    /**
     * Drawable levels passed to setImageLevel: one for the rest state and one for each pressed
     * zone.
     */
    private static final int CURSOR_IMAGE_NOMARL = 0;
    private static final int CURSOR_IMAGE_UP = 1;
    private static final int CURSOR_IMAGE_DOWN = 2;
    private static final int CURSOR_IMAGE_LEFT = 3;
    private static final int CURSOR_IMAGE_RIGHT = 4;
    private static final int CURSOR_IMAGE_ENTER = 5;

    /**
     * Hit zones in the parent's coordinates. They are allocated once in init and overwritten in
     * place by initReactRect on every touch event.
     */
    private Rect    mReactRectUp;
    private Rect    mReactRectDown;
    private Rect    mReactRectLeft;
    private Rect    mReactRectRight;
    private Rect    mReactRectEnter;

    /**
     * Zone under the finger at ACTION_DOWN. It is compared with the release zone to decide whether
     * a tap fires, and reset to NONE after callDirectionButtonListener runs.
     */
    private TouchPosition mDownPosition = TouchPosition.NONE;

    private DirectionButtonListener mDirectionButtonListener = null;

    private RepeaterHandler mRepeaterHandler = null;

    public enum TouchPosition {
        NONE, UP, DOWN, LEFT, RIGHT, ENTER;
    }

    public DirectionButton(Context context) {
        super(context);
        init();
    }

    public DirectionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DirectionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mReactRectUp = new Rect();
        mReactRectDown = new Rect();
        mReactRectLeft = new Rect();
        mReactRectRight = new Rect();
        mReactRectEnter = new Rect();
        LogUtil.IN();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setImageLevel(CURSOR_IMAGE_NOMARL);
    }

    // Splits the view into a 3x3 grid: edges are the directions, the center is enter
    private void initReactRect(View v) {
        int left = v.getLeft();
        int right = v.getRight();
        int top = v.getTop();
        int bottom = v.getBottom();
        // Bounds come from getLeft/getTop, so the rects live in the parent's coordinate space.
        // Example: a 300x300 view at (0,0) gives a third of 100, so up is x 100..200 and y 0..100,
        // left is x 0..100 and y 100..200, and enter is the middle square. The four corner squares
        // belong to no rect. Integer division drops remainders, so a width of 301 still gives 100
        // and the middle band becomes 101 wide.
        int width = right - left;
        int height = bottom - top;
        int width_one_third = width/3;
        int height_one_third = height/3;
        mReactRectUp.left = left + width_one_third;
        mReactRectUp.right = right - width_one_third;
        mReactRectUp.top = top;
        mReactRectUp.bottom = top + height_one_third;

        mReactRectDown.left = left + width_one_third;
        mReactRectDown.right = right - width_one_third;
        mReactRectDown.top = bottom - height_one_third;
        mReactRectDown.bottom = bottom;

        mReactRectLeft.left = left;
        mReactRectLeft.right = left + width_one_third;
        mReactRectLeft.top = top + height_one_third;
        mReactRectLeft.bottom = bottom - height_one_third;

        mReactRectRight.left = right - width_one_third;
        mReactRectRight.right = right;
        mReactRectRight.top = top + height_one_third;
        mReactRectRight.bottom = bottom - height_one_third;

        mReactRectEnter.left = left + width_one_third;
        mReactRectEnter.right = right - width_one_third;
        mReactRectEnter.top = top + height_one_third;
        mReactRectEnter.bottom = bottom - height_one_third;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    	LogUtil.IN();
        // The tap listener gets closeView when the view leaves the window; when only a
        // RepeaterHandler is set, nothing is told.
        if (mDirectionButtonListener != null) {
        	mDirectionButtonListener.closeView();
        }
    }

    /**
     * Plays the click sound, then sends the remembered down zone to the matching tap callback.
     * Returns false when no DirectionButtonListener is set or the zone is NONE. In every case
     * mDownPosition goes back to NONE.
     */
    private boolean callDirectionButtonListener() {
        boolean callStatus = true;
        SoundEffect.start(1);
        switch(mDownPosition) {
            case UP:
                if(mDirectionButtonListener != null){
                    mDirectionButtonListener.onTapUp();
                } else {
                    callStatus = false;
                }
                break;
            case DOWN:
            if(mDirectionButtonListener != null){
                mDirectionButtonListener.onTapDown();
            } else {
                callStatus = false;
            }
                break;
            case LEFT:
            if(mDirectionButtonListener != null){
                mDirectionButtonListener.onTapLeft();
            } else {
                callStatus = false;
            }
                break;
            case RIGHT:
            if(mDirectionButtonListener != null){
                mDirectionButtonListener.onTapRight();
            } else {
                callStatus = false;
            }
                break;
            case ENTER:
            if(mDirectionButtonListener != null){
                mDirectionButtonListener.onTapEnter();
            } else {
                callStatus = false;
            }
                break;
            default:
                callStatus = false;
                break;
        }
        mDownPosition = TouchPosition.NONE;
        return callStatus;
    }

    /**
     * Tests the zones in the order up, down, left, right, enter and returns the first hit. Edges
     * are inclusive and shared, so a border point goes to the earlier zone: in the 300x300
     * example, (100, 100) lies on both up and enter and yields UP.
     */
    private TouchPosition isRectInside(View v, float x, float y) {
        TouchPosition tp = TouchPosition.NONE;
        if (isRectInside(mReactRectUp,x,y)) {
            tp = TouchPosition.UP;
        } else if (isRectInside(mReactRectDown,x,y)) {
            tp = TouchPosition.DOWN;
        } else if (isRectInside(mReactRectLeft,x,y)) {
            tp = TouchPosition.LEFT;
        } else if (isRectInside(mReactRectRight,x,y)) {
            tp = TouchPosition.RIGHT;
        } else if (isRectInside(mReactRectEnter,x,y)) {
            tp = TouchPosition.ENTER;
        }
        return tp;
    }

    /**
     * Inclusive on all four sides, unlike Rect.contains, which excludes the right and bottom
     * edges.
     */
    private boolean isRectInside(Rect r,float x,float y) {
        if((x >= r.left) && (x <= r.right) &&
            (y >= r.top) && (y <= r.bottom)) {
            return true;
        }
        return false;
    }

    /**
     * Installs a fresh touch handler and makes this listener the only receiver, dropping any
     * RepeaterHandler.
     */
    public void setDirectionButtonListener(DirectionButtonListener l) {
        setOnTouchListener(new LocalTouchListener());
        mDirectionButtonListener = l;
        mRepeaterHandler = null;
    }

    /**
     * Mirror of setDirectionButtonListener: the repeater gets raw press and release, and the tap
     * listener is dropped, so no tap callbacks run.
     */
    public void setRepeaterHandler(RepeaterHandler l) {
        setOnTouchListener(new LocalTouchListener());
        mDirectionButtonListener = null;
        mRepeaterHandler = l;
    }

    /**
     * Also removes the touch handler, so the view stops reacting to touches and never shows a
     * pressed level.
     */
    public void clearListeners() {
        setOnTouchListener(null);
        mDirectionButtonListener = null;
        mRepeaterHandler = null;
    }

    class LocalTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The rects are rebuilt from the current layout on every event. Event coordinates are
            // local to the view, so the view's left and top are added to match the parent-space
            // rects.
            initReactRect(v);
            TouchPosition nowPosition =
                isRectInside(v, (event.getX() + v.getLeft()),
                (event.getY() + v.getTop()));

            // Only an ACTION_DOWN inside a zone returns true. Every other event returns false and
            // falls through to the view's own touch handling.
            boolean consumedFlag = false;
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    switch(nowPosition)
                    {
                        case UP:
                            setImageLevel(CURSOR_IMAGE_UP);
                            mDownPosition = TouchPosition.UP;
                            break;
                        case DOWN:
                            setImageLevel(CURSOR_IMAGE_DOWN);
                            mDownPosition = TouchPosition.DOWN;
                            break;
                        case LEFT:
                            setImageLevel(CURSOR_IMAGE_LEFT);
                            mDownPosition = TouchPosition.LEFT;
                            break;
                        case RIGHT:
                            setImageLevel(CURSOR_IMAGE_RIGHT);
                            mDownPosition = TouchPosition.RIGHT;
                            break;
                        case ENTER:
                            setImageLevel(CURSOR_IMAGE_ENTER);
                            mDownPosition = TouchPosition.ENTER;
                            break;
                        default:
                            mDownPosition = TouchPosition.NONE;
                            break;
                    }
                    if (mDownPosition != TouchPosition.NONE) {
                        consumedFlag = true;
                    }
                    // The repeater is told of every press, including a NONE press in a corner.
                    if(mRepeaterHandler != null){
                        mRepeaterHandler.actionDown(nowPosition);
                    }
                    break;
                // Moves are ignored, so the pressed image stays until release even if the finger
                // leaves its zone.
                case MotionEvent.ACTION_MOVE:
                    break;
                // Any other action, such as up or cancel, ends the press. The image returns to
                // rest, the repeater gets the zone where the press began, and the tap fires only
                // if the finger is in that same zone now. Example: press on UP, slide into ENTER
                // and lift; the zones differ, so no tap callback runs.
                default:
                    setImageLevel(CURSOR_IMAGE_NOMARL);
                    if(mRepeaterHandler != null){
                        mRepeaterHandler.actionRelease(mDownPosition);
                    }
                    if (mDownPosition.equals(nowPosition)) {
                        callDirectionButtonListener();
                    }
                    break;
            }

            return consumedFlag;
        }
    }

    /**
     * Alternative receiver for raw press and release. actionDown gets the zone under the finger,
     * and actionRelease gets the zone remembered at press time.
     */
    public interface RepeaterHandler {
        public void actionDown(TouchPosition touchPosition);
        public void actionRelease(TouchPosition touchPosition);
    }
}
