/* Stand-in for the live-class core (outside code): the courseware and whiteboard view. It shows
 * nothing of a document here; it keeps its drawing mode and settings and the shapes drawn on it,
 * and tells the text a user types on it. */
package com.baijiayun.livecore.ppt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.livebase.context.LPConstants;

import java.util.ArrayList;
import java.util.List;

public class PPTView extends FrameLayout {
    /** Hears the text a user types on the courseware. */
    public interface OnTextInputListener {
        void onTextInput(String text);
    }

    private LPConstants.PPTEditMode editMode = LPConstants.PPTEditMode.Normal;
    private LPConstants.ShapeType shapeType = LPConstants.ShapeType.Doodle;
    private int paintColor;
    private int paintWidth;
    private int paintTextSize;
    private final List<String> shapes = new ArrayList<>();
    private OnTextInputListener textInputListener;

    public PPTView(Context context) {
        super(context);
    }

    public PPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPPTEditMode(LPConstants.PPTEditMode mode) {
        editMode = mode;
    }

    public LPConstants.PPTEditMode getPPTEditMode() {
        return editMode;
    }

    public void setCustomShapeType(LPConstants.ShapeType type) {
        shapeType = type;
    }

    public LPConstants.ShapeType getCustomShapeType() {
        return shapeType;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public int getPaintColor() {
        return paintColor;
    }

    public void setShapeStrokeWidth(int width) {
        paintWidth = width;
    }

    public int getShapeStrokeWidth() {
        return paintWidth;
    }

    public void setPaintTextSize(int size) {
        paintTextSize = size;
    }

    public int getPaintTextSize() {
        return paintTextSize;
    }

    /** The user draws a shape of the current type (or types text in text mode). */
    public void drawShape(String content) {
        shapes.add(shapeType + ":" + content);
        if (shapeType == LPConstants.ShapeType.Text && textInputListener != null) textInputListener.onTextInput(content);
    }

    public List<String> getShapes() {
        return shapes;
    }

    public void eraseAllShapes() {
        shapes.clear();
    }

    public void setOnTextInputListener(OnTextInputListener listener) {
        textInputListener = listener;
    }
}
