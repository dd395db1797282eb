// Stand-in for androidx.recyclerview.widget.RecyclerView: hands on to the support library's
// RecyclerView (recyclerview-v7), with its Adapter, ViewHolder and ItemDecoration.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class Adapter<VH extends ViewHolder> extends android.support.v7.widget.RecyclerView.Adapter<VH> {
    }

    public abstract static class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Item decoration: the support RecyclerView's call reaches the androidx-typed override. */
    public abstract static class ItemDecoration extends android.support.v7.widget.RecyclerView.ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            super.getItemOffsets(outRect, view, parent, state.state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, android.support.v7.widget.RecyclerView parent,
                                   android.support.v7.widget.RecyclerView.State state) {
            getItemOffsets(outRect, view, (RecyclerView) parent, new State(state));
        }
    }

    /** The support RecyclerView's state of the pass in progress. */
    public static class State {
        final android.support.v7.widget.RecyclerView.State state;

        State(android.support.v7.widget.RecyclerView.State state) {
            this.state = state;
        }
    }
}
