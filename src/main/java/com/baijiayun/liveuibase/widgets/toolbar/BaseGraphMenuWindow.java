/*
 * A shape-tool popup with rows for shapes, colours and widths. Each tap is mapped by its index
 * into SHAPES, COLORS or WIDTHS and handed to the matching abstract callback. Before the window
 * first appears, show calls initDefaultDrawable with Rect; later shows skip that call.
 */
package com.baijiayun.liveuibase.widgets.toolbar;

import android.content.Context;
import android.view.View;

import com.baijiayun.livebase.context.LPConstants;

/**
 * The shape tool's window: shapes, colours and widths. The subclass learns the default shape when
 * the window is first shown.
 */
public abstract class BaseGraphMenuWindow extends BaseDrawSettingWindow {
    private static final LPConstants.ShapeType[] SHAPES = {LPConstants.ShapeType.Line, LPConstants.ShapeType.Rect, LPConstants.ShapeType.Oval};
    private static final int[] WIDTHS = {2, 4, 8};
    /**
     * Set on the first show, so the default shape is handed over once for each window instance.
     */
    private boolean defaultGiven;

    /** A shape chosen in the window. */
    public static class OnShapeChangeModel {
        public final LPConstants.ShapeType shapeType;

        public OnShapeChangeModel(LPConstants.ShapeType shapeType) {
            this.shapeType = shapeType;
        }
    }

    public BaseGraphMenuWindow(Context context) {
        super(context);
        // The labels line up with SHAPES by position, so the first label sends Line and the second
        // sends Rect.
        addRow(new String[]{"—", "□", "○"}, null, i -> onChangeShape(new OnShapeChangeModel(SHAPES[i])));
        addRow(null, COLORS, i -> onChangeColor(new ColorSelectData(COLORS[i])));
        addRow(new String[]{"细", "中", "粗"}, null, i -> onChangeWidth(new WidthSelectData(WIDTHS[i])));
    }

    @Override
    public void show(View anchor) {
        if (!defaultGiven) {
            defaultGiven = true;
            // SHAPES[1] is Rect, the shape handed over as the default.
            initDefaultDrawable(new OnShapeChangeModel(SHAPES[1]));
        }
        super.show(anchor);
    }

    public abstract void initDefaultDrawable(OnShapeChangeModel initShapeModel);

    public abstract void onChangeColor(ColorSelectData colorSelectData);

    public abstract void onChangeShape(OnShapeChangeModel onShapeChangeModel);

    public abstract void onChangeWidth(WidthSelectData widthSelectData);
}
