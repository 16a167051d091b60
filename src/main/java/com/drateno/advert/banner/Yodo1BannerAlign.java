/*
 * Places a banner view over an activity's content using a bitmask of alignment flags. Each
 * placement call first gets a fresh RelativeLayout from getRel, which adds it to the activity's
 * content frame. It then turns at most one horizontal flag and one vertical flag into
 * RelativeLayout rules on the child's layout params before adding the child.
 * removeYodo1BannerLayout undoes a placement by emptying the child's parent.
 */
package com.drateno.advert.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Each flag uses its own bit, so one horizontal and one vertical flag can be OR-ed together, e.g.
 * BannerAlignHorizontalCenter | BannerAlignBottom = 0x22.
 */
public class Yodo1BannerAlign {

	/** 左对齐. */
	public  static final int BannerAlignLeft = 0x00000001;

	/** 水平居中对齐. */
	public static final int BannerAlignHorizontalCenter = 0x00000002;

	/** 右对齐. */
	public static final int BannerAlignRight = 0x00000004;

	/** 顶对齐. */
	public static final int BannerAlignTop = 0x00000008;

	/** 垂直居中对齐. */
	public static final int BannerAlignVerticalCenter = 0x00000010;

	/** 底对齐. */
	public static final int BannerAlignBottom = 0x00000020;

	/**
	 * 在Activity的content布局中添加并返回一个RelativeLayout
	 */
	public static RelativeLayout getRel(Activity activity) {
		// The cast requires android.R.id.content to be a FrameLayout. The new RelativeLayout gets
		// the frame's default params, so it overlays the whole content area. Every call adds
		// another such layer rather than reusing an earlier one.
		FrameLayout contentLayout = (FrameLayout) activity.findViewById(android.R.id.content);
		RelativeLayout yodo1BannerLayout = new RelativeLayout(activity);
		contentLayout.addView(yodo1BannerLayout);
		return yodo1BannerLayout;
	}

	public static void removeYodo1BannerLayout(Activity activity,View childView){
		// A view that was never placed, or was already removed, has no parent, so there is nothing
		// to do.
		if (childView.getParent()==null) {
			return;
		}

		if (childView.getParent()!=null) {
			// This clears every child of the parent, not just childView. For a layout made by
			// getRel that parent is the banner's own container, so the banner and any siblings all
			// go.
			if (((ViewGroup) childView.getParent()).getChildCount() > 0) {
				((ViewGroup) childView.getParent()).removeAllViews();
			}
		}

	}
	/**
	 * 设置Banner的对齐方式
	 */
	public static void setYodo1BannerLayout(Activity activity,View childView,int align){

		RelativeLayout rel=getRel(activity);
		//设置布局大小
		RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Horizontal flags are tested Left, then center, then Right, so Left wins if several are
		// set. With none set, no horizontal rule is added and the view sits at the left edge.
		if (( Yodo1BannerAlign.BannerAlignLeft & align) == Yodo1BannerAlign.BannerAlignLeft) {
			rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		}else if (( Yodo1BannerAlign.BannerAlignHorizontalCenter & align) == Yodo1BannerAlign.BannerAlignHorizontalCenter){
			rl.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		}else if (( Yodo1BannerAlign.BannerAlignRight & align) == Yodo1BannerAlign.BannerAlignRight){
			rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		}

		// Vertical flags follow the same precedence, Top over center over Bottom; e.g. align 0x22
		// yields CENTER_HORIZONTAL plus ALIGN_PARENT_BOTTOM.
		if (( Yodo1BannerAlign.BannerAlignTop & align) == Yodo1BannerAlign.BannerAlignTop) {
			rl.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		}else if (( Yodo1BannerAlign.BannerAlignVerticalCenter & align) == Yodo1BannerAlign.BannerAlignVerticalCenter){
			rl.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		}else if (( Yodo1BannerAlign.BannerAlignBottom & align) == Yodo1BannerAlign.BannerAlignBottom){
			rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		}

		// Params are set before addView so the RelativeLayout lays the child out with these rules.
		// childView must have no parent yet, or addView throws IllegalStateException.
		childView.setLayoutParams(rl);
		rel.addView(childView);
	}

	/**
	 * 设置Banner的对齐方式
	 */
	public static void setYodo1BannerLayoutForSize(Activity activity,ViewGroup childView,int align){

		// Same placement as setYodo1BannerLayout, but with a fixed size of 960 by 150 pixels
		// (320*3 by 50*3) instead of wrap_content. The alignment rules below match the other
		// method's.
		RelativeLayout rel=getRel(activity);
		//设置布局大小
		RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(320*3,50*3);

		if (( Yodo1BannerAlign.BannerAlignLeft & align) == Yodo1BannerAlign.BannerAlignLeft) {
			rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		}else if (( Yodo1BannerAlign.BannerAlignHorizontalCenter & align) == Yodo1BannerAlign.BannerAlignHorizontalCenter){
			rl.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		}else if (( Yodo1BannerAlign.BannerAlignRight & align) == Yodo1BannerAlign.BannerAlignRight){
			rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		}

		if (( Yodo1BannerAlign.BannerAlignTop & align) == Yodo1BannerAlign.BannerAlignTop) {
			rl.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		}else if (( Yodo1BannerAlign.BannerAlignVerticalCenter & align) == Yodo1BannerAlign.BannerAlignVerticalCenter){
			rl.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		}else if (( Yodo1BannerAlign.BannerAlignBottom & align) == Yodo1BannerAlign.BannerAlignBottom){
			rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		}

		childView.setLayoutParams(rl);
		rel.addView(childView);
	}

}
