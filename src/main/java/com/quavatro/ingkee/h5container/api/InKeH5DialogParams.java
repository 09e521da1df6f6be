/*
 * Holds the options for an H5 dialog on top of whatever InKeH5Params carries: where it sits, its
 * size, its corner style, whether a title bar and close buttons show, a right-hand tip and a
 * switch named vasSonicControl. It has no logic of its own. Each private field is read and written
 * only through its getter and setter, and every boolean flag starts out false.
 */
package com.quavatro.ingkee.h5container.api;

import android.view.Gravity;

public class InKeH5DialogParams extends InKeH5Params {

	private boolean canceledOnTouchOutside;
	//对话框显示位置
	private int gravity=Gravity.BOTTOM;
	/**
	 * Height and width start at 0 until they are set, and their setters store any int, negative
	 * ones included, without checking it.
	 */
	private int height;
	private int width;
	private boolean isAllCorner=false;
	private boolean showTitleBar=false;
	/**
	 * Stays null until setRightTip is called.
	 */
	private String rightTip;
	private boolean showCloseBtn = false;
	private boolean showFullCloseBtn = false;
	private boolean vasSonicControl = false;

	private boolean hqClosw = false;


	public boolean isAllCorner() {
		return isAllCorner;
	}
	public void setAllCorner(boolean isAllCorner) {
		this.isAllCorner = isAllCorner;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getGravity() {
		return gravity;
	}
	/**
	 * Any int is stored. Gravity flags can be OR-ed, so Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
	 * is a valid value; the default is Gravity.BOTTOM alone.
	 */
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}
	public boolean isCanceledOnTouchOutside() {
		return canceledOnTouchOutside;
	}
	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
	}

	public boolean isShowTitleBar() {
		return showTitleBar;
	}

	public void setShowTitleBar(boolean showTitleBar) {
		this.showTitleBar = showTitleBar;
	}

	public String getRightTip() {
		return rightTip;
	}
	public void setRightTip(String rightTip) {
		this.rightTip = rightTip;
	}

	public boolean isShowCloseBtn() {
		return showCloseBtn;
	}

	public boolean isShowFullCloseBtn() {
		return showFullCloseBtn;
	}

	public void setShowFullCloseBtn(boolean showFullCloseBtn) {
		this.showFullCloseBtn = showFullCloseBtn;
	}

	public void setShowCloseBtn(boolean showCloseBtn) {
		this.showCloseBtn = showCloseBtn;
	}

	public boolean isHqClosw() {
		return hqClosw;
	}

	public void setHqClosw(boolean hqClosw) {
		this.hqClosw = hqClosw;
	}

	public boolean isVasSonicControl() {
		return vasSonicControl;
	}

	public void setIsVasSonicControl(boolean isVasSonic) {
		this.vasSonicControl = isVasSonic;
	}
}
