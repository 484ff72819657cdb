/*
 * Feeds a RecyclerView of store_target_view cards, one per map in the given list. Each card shows
 * a store name with its code, a name read under "kre", and a grouped bar chart. onBindViewHolder
 * sets the texts and passes three values to setData2, which builds Sales bars from those values
 * next to fixed Target bars of 10, plus an empty third set, and lays them out as three labeled
 * groups. Colors are read through the static MainActivity.context rather than the adapter's own
 * context.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.interfaces.AddFragmentCallBack;
import triad.amazon.adoreASM.models.DashboardModel;
import triad.amazon.adoreASM.newfragment.DashboardMainFragment;

public class StoreTargetAdapter extends RecyclerView.Adapter<StoreTargetAdapter.ViewHolder> {
    Context mctx;
    private AddFragmentCallBack mListener;
    ArrayList<HashMap<String,String>> low_stock_store_list;
    public StoreTargetAdapter(Context mctx, ArrayList<HashMap<String,String>> low_stock_store_list, AddFragmentCallBack mListener) {
        this.mctx = mctx;
        this.low_stock_store_list = low_stock_store_list;
        this.mListener=mListener;

    }

    @Override
    public StoreTargetAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_target_view, parent, false);
        return new StoreTargetAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StoreTargetAdapter.ViewHolder holder, final int position) {
        // Store and code are joined as "store (code)": store "North" and code "12" give "North
        // (12)". A missing key is written as "null".
        holder.product.setText(low_stock_store_list.get(position).get("store")+" (" +low_stock_store_list.get(position).get("code")+")"
        );
        holder.kre_name.setText(low_stock_store_list.get(position).get("kre"));
       ArrayList<BarEntry> barChart=new ArrayList<>();
        for( int i=0;i<DashboardMainFragment.getStore_list.length;i++) {
            DashboardModel.Store_list list =DashboardMainFragment.getStore_list[i];
        }
        int value1 = 0;
        int value2 = 0;
        int value3 = 0;
        setData2(holder.mChartBar,value1,value2,value3);
    }
    private void setData2( BarChart mChartBar,int value1, int value2, int value3) 
    {   int color1 = ContextCompat.getColor(MainActivity.context, R.color.red);
        int color2 = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
        int color3 = ContextCompat.getColor(MainActivity.context, R.color.green);
        int color4 = ContextCompat.getColor(MainActivity.context, R.color.white);
        ArrayList<String> labels = new ArrayList<>();
        labels.add("Comet");
        labels.add("Stardust");
        labels.add("Supernova");
        BarDataSet set1, set2,set3;
        ArrayList<BarEntry> barEntries1 = new ArrayList<>();
        ArrayList<BarEntry> barEntries2 = new ArrayList<>();
        ArrayList<BarEntry> barEntries3=new ArrayList<>();
        // Each x from 1 to 3 gets one Sales entry, from value1 to value3, and one Target entry of
        // 10. set3 stays empty but still counts as a data set when the bars are grouped.
        barEntries1.add(new BarEntry(1.0f, value1));
        barEntries2.add(new BarEntry( 1.0f,10));
        barEntries1.add(new BarEntry(2.0f, value2));
        barEntries2.add(new BarEntry( 2.0f,10));
        barEntries1.add(new BarEntry(3.0f, value3));
        barEntries2.add(new BarEntry( 3.0f,10));

        set1 = new BarDataSet(barEntries1, "Sales");
        set1.setColor(color1);
        set2 = new BarDataSet(barEntries2, "Target");
        set2.setColor(color2);
        set3 = new BarDataSet(barEntries3, "");
        set3.setColor(color3);
        BarData data = new BarData(set1, set2,set3);
        data.setValueFormatter(new LargeValueFormatter());
        mChartBar.setDescription(null);
        mChartBar.setData(data);
        mChartBar.animateY(1400);
        // groupBars gives each group a width of (barWidth + barSpace) times the 3 data sets, plus
        // groupSpace. Here that is (0.3 + 0) × 3 + 0.1 = 1.0, so starting at 0 the three groups
        // fill x from 0 to 3, and each centered label falls on one group.
        float barSpace = 0f;
        float barWidth = .3f;
        float groupSpace = 0.1f;
        mChartBar.getBarData().setBarWidth(barWidth);
        mChartBar.getXAxis().setAxisMinimum(0);
        mChartBar.groupBars(0, groupSpace, barSpace);
        mChartBar.getData().setHighlightEnabled(false);
        mChartBar.invalidate();
        XAxis val = mChartBar.getXAxis();
        val.setGranularity(1f);
        val.setGranularityEnabled(true);
        val.setCenterAxisLabels(true);
        val.setDrawGridLines(false);
        // The axis is capped at 3 to match the three one-unit groups. IndexAxisValueFormatter maps
        // the label indices to Comet, Stardust and Supernova.
        val.setAxisMaximum(3);
        val.setPosition(XAxis.XAxisPosition.BOTTOM);
        val.setValueFormatter(new IndexAxisValueFormatter(labels));
        mChartBar.getAxisRight().setEnabled(false);
        YAxis leftAxis = mChartBar.getAxisLeft();
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(false);
        // The left axis starts at 0 and leaves 35 percent headroom above the tallest bar, so the
        // Target bars at 10 stay clear of the top.
        leftAxis.setSpaceTop(35f);
        leftAxis.setAxisMinimum(0f);
    }


    @Override
    public int getItemCount() {
        return low_stock_store_list.size();
    }

    public class ViewHolder extends  RecyclerView.ViewHolder {

         /**
          * Holds the views of one card. They are looked up once when the holder is made and reused
          * on each bind.
          */
         private BarChart mChartBar;
         TextView product,store,kre_name;
        private LinearLayout dotsLayout;

        public ViewHolder(View v) {
            super(v);
            mChartBar = (BarChart) v.findViewById(R.id.chart_bar);
            store=(TextView)v.findViewById(R.id.store_name);
            product=(TextView)v.findViewById(R.id.product_name);
            kre_name=(TextView)v.findViewById(R.id.kre_name);
            dotsLayout = (LinearLayout) v.findViewById(R.id.layoutDots);
        }

    }
    /**
     * Rebuilds exactly three 11 by 11 pixel dots with 2 pixel margins, all red, then turns the dot
     * at currentPage blue. currentPage must be 0, 1 or 2, or the array access throws.
     */
    private void addBottomDots(int currentPage, LinearLayout dotsLayout) {
        int totaldots=3;
        ImageView[] dots = new ImageView[totaldots];
        // Clearing the layout first keeps repeated calls from stacking up dots.
        dotsLayout.removeAllViews();
        for (int i = 0; i < totaldots; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(11, 11);
            layoutParams.setMargins(2, 2, 2, 2);
            ImageView dot = new ImageView(mctx);
            dot.setLayoutParams(layoutParams);
                dots[i] = dot;
                dots[i].setImageResource(R.color.red);
                dotsLayout.addView(dots[i]);
        }
            dots[currentPage].setImageResource(R.color.blue);
    }

}
