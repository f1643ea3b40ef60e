/*
 * Shows a vertical list of marquee text views and scrolls them one at a time in rotation.
 * setContentInfo builds the views, and startMarquee waits a second, queues the children whose
 * marquee is enabled and starts the first one. Each view reports back through onFinishMarquee,
 * which hands the turn to the next view after a further second. mViewStack and mCurrentMarqueeView
 * hold the rotation state, and both are reset whenever the content is replaced or all views are
 * removed.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.playback.MarqueeContentInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.views.MarqueeView;
import com.zendanor.remoteapp.views.MarqueeViewListener;

import java.util.List;
import java.util.Stack;

public class MarqueeLinearLayout extends LinearLayout implements MarqueeViewListener, OrientationChangeInterface
{

    private static final String KEY_SAVE_PREVIOUS = "Key_Save_MarqueeLinearLayout_Previous";
    /**
     * Rotation queue of marquee-enabled children. It is read from the front and re-appended at the
     * back, so despite its type it is never used as a stack.
     */
    private Stack<MarqueeView> mViewStack;
    private static final int SCROLL_INTERVAL = 1000;
    private static final int WAITING_TIME_BEFORE_STARTING_MARQUEE = 1000;
    /**
     * Pending delayed start posted by startMarquee. It is non-null only while that wait runs, so
     * repeated calls post no second start.
     */
    private Runnable mTimer = null;
    private MarqueeView mCurrentMarqueeView = null;

    public MarqueeLinearLayout(
        Context context,
        AttributeSet attrs
    )
    {
        super(context, attrs);
        initialize();
    }

    public MarqueeLinearLayout(
        Context context
    )
    {
        super(context);
        initialize();
    }

    private void initialize()
    {
        mViewStack = new Stack<MarqueeView>();

    }

    public void setContentInfo(List<MarqueeContentInfo> contentList )
    {
    	// Stops the current scroll before the rotation state is dropped. With mCurrentMarqueeView
    	// null afterwards, onFinishMarquee ignores any late finish report.
    	if(mCurrentMarqueeView != null && mCurrentMarqueeView.isMarqueeing())
    		mCurrentMarqueeView.clearMarquee();
    	mCurrentMarqueeView = null;
        mViewStack.clear();

        for(MarqueeContentInfo content : contentList)
        {
            MarqueeView view = createMarqueeView(content.text, content.size, content.isBold, content.marginTop);
            if(content.isBold)
                view.setTypeface(Typeface.DEFAULT_BOLD);

            addView(view);

        }
    }

    private MarqueeView createMarqueeView(String title, int size, boolean isBold, int marginTop)
    {
        MarqueeView view = new MarqueeView(getContext());
        view.setText(title);
        view.setTextSize(size);
        // Each view scrolls its text once and then reports its finish, which is what moves the
        // rotation on.
        view.setRepeatLimit(1);
        if(isBold)
            view.setTypeface(Typeface.DEFAULT_BOLD);


        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LogUtil.d("title, size, isBold, marginTop = " + title + " " + size + " " + isBold + " " + marginTop);
        params.setMargins(0, marginTop, 0, 0);
        view.setLayoutParams(params);

        view.setMarqueeViewListener(this);
        return view;
    }

    @Override
    public void addView(View view)
    {
        super.addView(view);
    }
    
    @Override
    public void removeAllViews()
    {
    	super.removeAllViews();
    	if(mCurrentMarqueeView != null && mCurrentMarqueeView.isMarqueeing())
    		mCurrentMarqueeView.clearMarquee();
    	mCurrentMarqueeView = null;
    	mViewStack.clear();
    }

    public boolean isMarqueeing()
    {
        return (mCurrentMarqueeView != null && mCurrentMarqueeView.isMarqueeing());
    }

    public void startMarquee()
    {
        if(mTimer == null)
        {
            mTimer = new Runnable()
            {
                @Override
                public void run()
                {
                    // The queue is rebuilt on the UI thread from the children as they are when it
                    // runs, so views added during the wait are included.
                    mViewStack.clear();
                    int childrens = getChildCount();
                    for(int i = 0 ; i < childrens ; i++)
                    {
                        View v = getChildAt(i);
                        if(v instanceof MarqueeView)
                        {
                            MarqueeView view = (MarqueeView) v;
                            if(view.isMarqueeEnable())
                                mViewStack.add(view);
                        }
                    }

                    startFirstMarquee();
                    mTimer = null;
                }
            };
            postDelayed(mTimer, WAITING_TIME_BEFORE_STARTING_MARQUEE);
        }
    }

    @Override
    public void onFinishMarquee()
    {
        // A finish moves the rotation on only while a view holds the turn; a report that arrives
        // after a reset is ignored.
        if(mCurrentMarqueeView != null)
        {
            mCurrentMarqueeView = null;
            startFirstMarquee();
        }
    }

    /**
     * Hands the turn to the next enabled view and returns false, changing nothing, if the current
     * view is still scrolling. With A, B and C queued, A becomes current and the queue reads B, C,
     * A; when A finishes, B becomes current and the queue reads C, A, B. A view that is no longer
     * enabled is dropped from the queue for good. With an empty queue the current view is left as
     * it was, and true is still returned.
     */
    private boolean startFirstMarquee()
    {
        if(mCurrentMarqueeView != null && mCurrentMarqueeView.isMarqueeing())
            return false;

        while(!mViewStack.isEmpty())
        {
            MarqueeView view = mViewStack.get(0);
            mViewStack.remove(0);
            if(!view.isMarqueeEnable())
                continue;

            mCurrentMarqueeView = view;
            mViewStack.add(view);
            break;
        }

        // Reads mCurrentMarqueeView when it runs, so it starts whichever view holds the turn at
        // that moment, or nothing if the turn was cleared.
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(mCurrentMarqueeView != null)
                    mCurrentMarqueeView.startMarquee();
            }
        }, SCROLL_INTERVAL);
        return true;

    }

    @Override
    public void doChangeOrientataion()
    {}

	@Override
	public void onPreViewRearrange(SaveStates savedStates)
	{
		savedStates.save(this, KEY_SAVE_PREVIOUS, this);
	}

	@Override
	public void onPostViewRearrange(SaveStates savedStates)
	{
		// The saved value is the instance from before the rearrangement; when it is this same
		// layout, nothing has to move.
		MarqueeLinearLayout prev = (MarqueeLinearLayout) savedStates.getClassValue(this, KEY_SAVE_PREVIOUS, MarqueeLinearLayout.class);
		if(prev == this)
			return;
		
		if(prev != null)
		{
			// Children are moved one by one because a view must be removed from its old parent
			// before it can be added to a new one. Moved marquee views report their finish here,
			// so only this layout goes on to the next one.
			while(prev.getChildCount() != 0)
			{
				View child = prev.getChildAt(0);
				prev.removeView(child);
				if(child instanceof MarqueeView)
					((MarqueeView) child).setMarqueeViewListener(this);
				if(child != null)
					this.addView(child);
			}
			// The old layout still points at the moved view, so that view's scroll state decides
			// whether the rotation restarts here. startMarquee rebuilds the queue from the
			// children just taken over.
			if(prev.isMarqueeing())
				this.startMarquee();
			this.setVisibility(prev.getVisibility());
		}
	}
}
