/*
 * Shows the comments for one news item. onCreate reads a Newsbean serialized into the launch
 * intent under its class's toString key, gives the list view its root layout and the item's thread
 * id as catid, then calls LoadList. With no extras or no matching entry, onCreate throws a
 * NullPointerException.
 */
package com.belvarex.albaghdadia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.belvarex.list.BelvarexCommentListView;
import com.belvarex.list.Newsbean;

public class ViewComments extends Activity {
	
	Newsbean newsbean ;
	private Intent intent;
	private BelvarexCommentListView commentListView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_comments);
		intent = getIntent();
		newsbean = (Newsbean) intent.getExtras().getSerializable(
				Newsbean.class.toString());
		

		commentListView = (BelvarexCommentListView) findViewById(R.id.list);

		commentListView.setRoot((LinearLayout) findViewById(R.id.root));
		commentListView.setCatid(newsbean.getThreadId());
		commentListView.LoadList();
		
	}

}
