/*
 * Draws a red outline square centred in a view of a given size, with each side 60% of the shorter
 * dimension. Callers set flags in drawEdges to draw a line along chosen sides, and may recolour
 * the shared pen through getPen before the next draw.
 */
package com.tencent.qrmodobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class RectView extends View{

	private int width;
	private int height;
	private int top;
	private int bottom;
	private int left;
	private int right;
	private Paint pen;
	/**
	 * Four flags, indexed 0 left, 1 right, 2 top, 3 bottom, all false at construction.
	 */
	public boolean[] drawEdges;
	
	public RectView(Context context, int width, int height) {
		super(context);
		// For a 1080 by 1920 view, side is 1080 and the square is 648, so top is 636 and left is
		// 216.
		int side = height;
		if (width < height)
			side = width;
		this.height = (int) (side * 0.6);
		this.width = this.height;
		this.top = (height - this.height) / 2;
		this.bottom = this.top + this.height;
		this.left = (width - this.width) / 2;
		this.right = this.left + this.width;
		this.drawEdges = new boolean[4];
		this.pen = new Paint();
		this.pen.setColor(Color.RED);
		this.pen.setStrokeWidth(5);
		this.pen.setStyle(Paint.Style.STROKE);
		for (int i = 0; i < 4; i++) {
			this.drawEdges[i] = false;
		}
	}
	
	@Override 
	protected void onDraw(Canvas canvas) { 
		super.onDraw(canvas); 
		canvas.drawRect(this.left, this.top, this.right, bottom, this.pen);
    	if (this.drawEdges[0])
        	canvas.drawLine(this.left, this.top, this.left, this.bottom, this.pen);
    	if (this.drawEdges[1])
        	canvas.drawLine(this.right, this.top, this.right, this.bottom, this.pen);
    	if (this.drawEdges[2])
        	canvas.drawLine(this.left, this.top, this.right, this.top, this.pen);
    	if (this.drawEdges[3])
        	canvas.drawLine(this.left, this.bottom, this.right, this.bottom, this.pen);
    	// The pen goes back to red after every draw, so a colour set through getPen lasts for one
    	// draw only.
    	this.pen.setColor(Color.RED);
	}
	
	public Paint getPen(){
		return this.pen;
	}
}
