/*
 * Delivers asynchronous query results to a Handler: the cookie given when the query was started is
 * cast to a Handler, which then receives a message with what set to RESULT_QUERY_COMPLETE and the
 * cursor as obj.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

public class AsyncContentListQueryHandler extends AsyncQueryHandler {
	public static int TOKEN_QUERY = 1;
	public static int RESULT_QUERY_COMPLETE = 1;

	public AsyncContentListQueryHandler(ContentResolver cr) {
		super(cr);
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		Handler handler = (Handler)cookie;
		if (handler != null) {
			Message m = new Message();
			m.obj = cursor;
			m.what = RESULT_QUERY_COMPLETE;
			handler.sendMessage(m);
		}
	}
}
