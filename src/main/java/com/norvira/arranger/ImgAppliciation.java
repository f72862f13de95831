/*
 * Keeps process-wide state: onCreate stores the running instance in app and creates list_activity,
 * so getApp and addActivity need it to have run first. MainActivitys appends each bubble it places
 * to bubbleViewList.
 */
package com.norvira.arranger;

import android.app.Activity;
import android.app.Application;

import com.norvira.arranger.weidge.BubbleView;

import java.util.ArrayList;
import java.util.List;

public class ImgAppliciation extends Application {
	public static ImgAppliciation app;	
	public static List<Activity> list_activity;
	
	public List<BubbleView> bubbleViewList = new ArrayList<BubbleView>();
	
	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		list_activity = new ArrayList<Activity>();
		
	}
	public static ImgAppliciation getApp() {
		return app;
	}

	public static void setApp(ImgAppliciation app) {
		ImgAppliciation.app = app;
	}

	public static void addActivity(Activity activity) 
	{
		list_activity.add(activity);
	}

	public static void exit()
	{
		// Finishes every registered activity but leaves them in the list.
		for (Activity activity : list_activity) 
		{
			activity.finish();
		}
	}

	public List<BubbleView> getBubbleViewList() {
		return bubbleViewList;
	}

	public void setBubbleViewList(List<BubbleView> bubbleViewList) {
		this.bubbleViewList = bubbleViewList;
	}
	
}
