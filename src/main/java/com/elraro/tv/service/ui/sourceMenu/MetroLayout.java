/*
 * Places MetroView tiles on a grid of rows inside this FrameLayout by giving each tile absolute
 * left and top margins. container holds each row's tile ids in column order, and setSize must
 * create the rows before addSubView can place anything. addSubView gives each tile the id and tag
 * row*10+column. A tile's x follows the tile before it in its row, and its y falls below the first
 * tile in the row above whose right edge passes that x.
 */
package com.elraro.tv.service.ui.sourceMenu;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obbetia.util.SkyScreenParams;

import java.util.ArrayList;

public class MetroLayout extends FrameLayout {
    
    private int focusId = 0;

    public MetroLayout(Context context) {
        super(context);
        verticalMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(25);
        horizontalMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(34);
        mContext = context;        
        setBackgroundColor(0);//设置背景色透明
        container = new ArrayList<ArrayList<Integer>>(); 
        setLongClickable(true);
        
    }
    /**
     * Clearing container drops every row, so setSize must run again before addSubView can place
     * tiles.
     */
    public void cleanContainer()
    {
    	
    	if(container != null)
    		container.clear();
    	if(ids != null)
    		ids.clear();
    	if(pre_ids != null)
    		pre_ids.clear();
    }
    
    /**
     * Matches the string tag, so "12" finds row 1, column 2; besides requesting focus it calls
     * focused directly, which brings the tile to the front.
     */
    public void setIndexViewFocus(String tab_id){//根据tag将对应的子View设置对焦
    	for(int i = 0; i < this.getChildCount();i ++){
    		   String tagID = (String) this.getChildAt(i).getTag();
		       if(tagID != null && tagID.equals(tab_id)){
		    	   Log.v("yellowlgx_local","titleView.isFocused!!!!!!!!!!    tagID === " + tagID);
		    	   MetroView titleView = (MetroView) this.getChildAt(i);
		    	   Log.v("yellowlgx_local","titleView.isFocused!!!!!!!!!!    !!! +  " + titleView.getId());
		    	     if (titleView != null && !titleView.hasFocus()) {
		    	             titleView.setFocusable(true);
		    	             titleView.requestFocus(); //把该子View拿取焦点
		    	             titleView.focused(titleView);
		                }
		    	   }
    	}
    	
    } 
    
    /**
     * The argument goes to QueryView(int), so it is a flattened index across rows, not a view id.
     */
    public void setFocusItem(int id) {
        MetroView view = QueryView(id);
        if (view != null && !view.hasFocus()) {
            view.requestFocus();
        }
    }
    //获取要拿到焦点的view的id，然后把焦点放到对应的view
    public void setFocusItem(int layCurId, boolean move) {
        // Here the argument is compared with view ids, that is row*10+column, and each matching
        // child is made focusable and asked for focus.
        for(int i = 0;i<this.getChildCount();i++){
            int _id = Integer.valueOf(this.getChildAt(i).getId()); 
            if(_id == layCurId){
                MetroView metroView = (MetroView) this.getChildAt(i);
                if (metroView != null) {
                    metroView.setFocusable(true);
                    metroView.requestFocus(); //把该子View才有焦点
                }
            }
            
        }
    }

    private ArrayList<ArrayList<Integer>> container;
    /**
     * These point at the current and previous row inside container, not at copies, so clearing
     * them empties those rows.
     */
    private ArrayList<Integer> ids;
    private ArrayList<Integer> pre_ids;             

    /**
     * Adds size_r empty rows after any existing ones, and sets where every row's first tile starts
     * on the left and where row 0 starts at the top.
     */
    public void setSize(int size_r, int x, int y) {
        this.size_r = size_r;
        first_x = x;
        first_y = y;

        for (int i = 0; i < this.size_r; i++) {
            container.add(new ArrayList<Integer>());
        }
    }
    
    public int getVisibleViewCount(){
        int count = 0;
        
        for(int i = 0;i<this.getChildCount();i++){
            MetroView metroView = QueryView(i);
            if(metroView != null && metroView.getVisibility() == VISIBLE){
                count++;
            }
        }

        return count;
    }

    public boolean addSubView(MetroView m_v, int c_r, int c_c) {

        Log.v("zhoufeng'an", m_v.toString());
        this.id = c_r * 10 + c_c;
        this.tag_id = String.valueOf(c_r * 10 + c_c);

        if (c_r < 0 || c_r >= size_r || c_c < 0) {
            return false;
        }

        int size = this.getChildCount();
                
        for (int i = 0; i < size; i++) {
            if (this.getChildAt(i).getId() == this.id) {
                return false;
            }
        }

        ids = container.get(c_r);

        // Columns must be filled without gaps: c_c equal to the row size appends, a smaller c_c
        // inserts and shifts later ids right, and a larger one is refused.
        if (c_c > ids.size()) {
            return false;
        }
        ids.add(c_c, id);

        if (c_c == 0) {
            x = first_x;
        } else {
            // Example: if the tile before it sits at x 34 with width 245 and horizontalMargin is
            // 34, this tile starts at 34+245+34 = 313.
            MetroView pre_v = (MetroView) this.findViewById(ids.get(c_c - 1));

            x = pre_v.getXPostion() + pre_v.getWidthSize() + horizontalMargin;
        }

        // Scans the row above from left to right for the first tile whose right edge lies past x,
        // and places this tile below it plus verticalMargin; if none qualifies, y keeps the value
        // left by the previous call.
        if (c_r != 0) {
            pre_ids = container.get(c_r - 1);
            for (int i = 0; i < pre_ids.size(); i++) {
                MetroView pre_v = (MetroView) this.findViewById(pre_ids.get(i));
                int pre_x = pre_v.getXPostion() + pre_v.getWidthSize();
                if (x < pre_x) {
                    y = pre_v.getYPostion() + pre_v.getHeightSize() + verticalMargin;
                    break;
                }
            }
        } else {
            y = first_y;
        }

        m_v.setId(this.id);
        m_v.setTag(this.tag_id);
        lp = new MetroLayout.LayoutParams(m_v.getWidthSize(), m_v.getHeightSize());
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.setMargins(x, y, 0, 0);
        m_v.setXPosition(x);
        m_v.setYPosition(y);
        this.addView(m_v, lp);
        return true;
    }

    public boolean addTitleView(View mv) {

        // Title views are stretched to full width at the top-left and never enter container, so
        // the grid lookups do not see them.
        MetroLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                            LayoutParams.WRAP_CONTENT);
        menuParams.gravity = Gravity.LEFT | Gravity.TOP;

        if (mv != null) {
            this.addView(mv, menuParams);
        }

        return true;
    }

    /**
     * Removes the old tile and its id, then places the new tile at the same row and column, which
     * recomputes its position; the result of addSubView is not passed on.
     */
    public boolean ReplaceView(MetroView m_v, int c_r, int c_c) {
        MetroView pre_v = (MetroView) this.findViewById(container.get(c_r).get(c_c));

        this.removeView(pre_v);
        container.get(c_r).remove(c_c);

        this.addSubView(m_v, c_r, c_c);

        return true;
    }

    /**
     * Removes every tile from c_c to the end of the row and re-adds all but the first one column
     * to the left, recomputing ids and positions. Example: with four tiles and c_c 1, the tiles at
     * columns 2 and 3 come back at columns 1 and 2.
     */
    public boolean DeleteView(int c_r, int c_c) {
        MetroView d_view[] = new MetroView[container.get(c_r).size() - c_c];
        MetroView a_view[] = new MetroView[container.get(c_r).size() - c_c];

        Log.e("MetroView[]", "a_view.length====: " + a_view.length);
        if (c_c < container.get(c_r).size()) {
            for (int i = 0; i < container.get(c_r).size() - c_c; i++) {
                d_view[i] = (MetroView) this.findViewById(container.get(c_r).get(c_c + i));

                a_view[i] = (MetroView) this.findViewById(container.get(c_r).get(c_c + i));
                this.removeView(d_view[i]);
            }
            container.get(c_r).subList(c_c, container.get(c_r).size()).clear();

            for (int i = 0; i < a_view.length - 1; i++) {
                
                this.addSubView(a_view[i + 1], c_r, c_c + i);
            }

        }
        return true;
    }

    /**
     * Looks up by id, so row 1, column 2 finds view id 12.
     */
    public MetroView QueryView(int c_r, int c_c) {

        int _id = c_r * 10 + c_c;
        MetroView _v = (MetroView) this.findViewById(_id);
        return _v;
    }
    //根据网络状态启用或禁用各MetroView
    public void setMetroViewEnabled(boolean hasNet){
        for (int i = 0; i < this.getChildCount(); i++) {
            MetroView v = this.QueryView(i);
            if(v == null)
                continue;
            if(!hasNet){
                v.setEnabled(false);
            }else{
                v.setEnabled(true);
            }

        }
    }
    /**
     * Subtracts each row's size until the index falls inside a row. Example: with rows of 3 and 4
     * tiles, index 5 passes row 0 (5-3=2) and returns row 1's third tile; a failed lookup is
     * printed and the walk carries on.
     */
    public MetroView QueryView(int index) {
        if (index < 0) {
            return null;
        }
        int r = container.size();
        int rr;
        for (int i = 0; i < r; i++) {
            rr = container.get(i).size();
            if (index < rr) {
                try {
                    return (MetroView) this.findViewById(container.get(i).get(index));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            index -= container.get(i).size();
        }
        return null;
    }

    public int getItemID(int index) {
        if (index < 0) {
            return -1;
        }
        int r = container.size();
        int rr;
        for (int i = 0; i < r; i++) {
            rr = container.get(i).size();
            if (index < rr) {
                try {
                    return container.get(i).get(index);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            index -= container.get(i).size();
        }
        return -1;
    }

    private int verticalMargin;
    private int horizontalMargin;
    private int size_r = 0;
    private int x;
    private int y;
    private int id;
    private String tag_id = "";
    private MetroLayout.LayoutParams lp;

    public int first_x = 0;
    public int first_y = 0;
    private Context mContext;

    /**
     * focusId is only stored and returned; this layout does not use it to move focus.
     */
    public void setFocusId(int id){
        focusId = id;
    }
    public int getFocusId(){
        return focusId;
    }
}
