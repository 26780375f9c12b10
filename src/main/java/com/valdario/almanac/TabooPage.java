/*
 * Shows a date's suitable and avoided activities as a list. createView attaches a RecyclerView
 * with a linear layout manager, a spacing decoration and a TabooAdapter. bindView reads that
 * adapter back, splits the date's taboo entry into suitable and avoided names, expands each known
 * name with its modern term and detail, and hands the result to the adapter. A radio group
 * switches between the two lists, rebuilding one shared list and recoloring the buttons.
 */
package com.valdario.almanac;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.calc.LunarCalendarUtils;
import com.valdario.util.DensityUtil;
import com.valdario.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 宜忌画面.
 */
public final class TabooPage extends DetailBinder {

  @Override
  View createView(ViewGroup parent, int type) {
    View rootView = inflater.inflate(R.layout.fm_d_taboo, parent, false);
    RecyclerView menuView = (RecyclerView) rootView.findViewById(R.id.taboo_menu_rv);
    // The adapter is created once per inflated view here; bindView gets it back with a cast rather
    // than making a new one.
    menuView.setLayoutManager(new LinearLayoutManager(getContext()));
    // addItemDecoration adds the divider decoration.
    menuView.addItemDecoration(new TabooItemDecoration(getContext()));
    menuView.setAdapter(new TabooAdapter(getContext()));
    return rootView;
  }

  @Override
  void bindView(View rootView, int type, int year, int month, int day) {
    // 资源准备
    final String[] tabooItem = ResourceHelper.getStringArray(R.array.taboo_item);
    final String[] tabooModern = ResourceHelper.getStringArray(R.array.taboo_modern);
    final String[] tabooDetail = ResourceHelper.getStringArray(R.array.taboo_detail);
    // UI部件准备
    LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.taboo_root_ll);
    TabooAdapter menuAdapter = (TabooAdapter) ((RecyclerView) rootView.findViewById(R.id.taboo_menu_rv)).getAdapter();
    // 更新资源
    final int tabooIndex = LunarCalendarUtils.getTabooIndex(year, month, day);
    final String tabooStr = ResourceHelper.getStringArray(R.array.taboo)[tabooIndex];
    // The entry is "suitable names:avoided names", with names separated by single spaces; without
    // a colon, yiStrings[1] throws ArrayIndexOutOfBoundsException.
    String[] yiStrings = tabooStr.split(":");
    final String[] yi = yiStrings[0].split(" ");
    final String[] ji = yiStrings[1].split(" ");
    final List<String> items = new ArrayList<>();
    // Each name is compared with the known taboo items. A match becomes "name(modern):\ndetail",
    // e.g. a name equal to tabooItem[2] gives name + "(" + tabooModern[2] + "):\n" +
    // tabooDetail[2]. A name with no match is dropped.
    for (String suitableItem : yi) {
      for (int i = 0; i < tabooItem.length; i++) {
        if (suitableItem.equals(tabooItem[i])) {
          suitableItem += "(" + tabooModern[i] + "):\n" + tabooDetail[i];
          items.add(suitableItem);
        }
      }
    }
    // The first list shown is the suitable one, matching the yi button checked below.
    menuAdapter.setItems(items, true);

    final RadioButton yiRadioButton = (RadioButton) rootView.findViewById(R.id.taboo_yi_rb);
    final RadioButton jiRadioButton = (RadioButton) rootView.findViewById(R.id.taboo_ji_rb);
    // 切换
    RadioGroup menuGroup = (RadioGroup) rootView.findViewById(R.id.taboo_menu_rg);
    // A recycled view still holds the last bind's listener, which would refill the list for that day.
    menuGroup.setOnCheckedChangeListener(null);
    // With no listener attached, checking yi changes nothing else; the list above already shows
    // the yi items.
    menuGroup.check(R.id.taboo_yi_rb);
    menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        final RadioButton checkedButton = (RadioButton) group.findViewById(checkedId);
        int menuIndex = group.indexOfChild(checkedButton);
        // items is the same list the adapter holds, so it is cleared and refilled in place, and
        // setItems then notifies the adapter.
        items.clear();
        switch (menuIndex) {
          case 0:// 当日宜
            for (String suitableItem : yi) {
              for (int i = 0; i < tabooItem.length; i++) {
                if (suitableItem.equals(tabooItem[i])) {
                  suitableItem += "(" + tabooModern[i] + "):\n" + tabooDetail[i];
                  items.add(suitableItem);
                }
              }
            }
            // Both buttons get red backgrounds and the unchecked ji button red text, the same look
            // as after the initial bind.
            menuAdapter.setItems(items, true);
            jiRadioButton.setTextColor(ResourceHelper.getColor(R.color.default_red));
            yiRadioButton.setBackgroundResource(R.drawable.rb_lunar_red);
            jiRadioButton.setBackgroundResource(R.drawable.rb_lunar_red);
            break;
          case 1:// 当日忌
            for (String avoidItem : ji) {
              for (int i = 0; i < tabooItem.length; i++) {
                if (avoidItem.equals(tabooItem[i])) {
                  avoidItem += "(" + tabooModern[i] + "):\n" + tabooDetail[i];
                  items.add(avoidItem);
                }
              }
            }
            // false makes the adapter style each header with the avoid appearance; both buttons
            // switch to blue backgrounds and the unchecked yi text to blue.
            menuAdapter.setItems(items, false);
            yiRadioButton.setTextColor(ResourceHelper.getColor(R.color.default_blue));
            yiRadioButton.setBackgroundResource(R.drawable.rb_lunar_blue);
            jiRadioButton.setBackgroundResource(R.drawable.rb_lunar_blue);
            break;
          default:
            break;
        }
        // Runs after either case, so the checked button always ends with light text.
        checkedButton.setTextColor(ResourceHelper.getColor(R.color.default_light));

      }
    });
    // 更新颜色
    rootLayout.setBackgroundColor(ResourceHelper.getColor(R.color.default_light));
    // These colors match the yi-checked state: yi has light text on red, and ji has red text on
    // red.
    yiRadioButton.setBackgroundResource(R.drawable.rb_lunar_red);
    yiRadioButton.setTextColor(ResourceHelper.getColor(R.color.default_light));
    jiRadioButton.setBackgroundResource(R.drawable.rb_lunar_red);
    jiRadioButton.setTextColor(ResourceHelper.getColor(R.color.default_red));
  }

  /**
   * 适配器.
   */
  private static final class TabooAdapter extends RecyclerView.Adapter {
    /** 宜忌 */
    private boolean suitable;
    /** 数据列表 */
    private List<String> items;
    /** 加载器 */
    private LayoutInflater inflater;
    /** 宜Style */
    private TextAppearanceSpan suitableSpan;
    /** 忌Style */
    private TextAppearanceSpan avoidSpan;

    private TabooAdapter(Context context) {
      suitableSpan = new TextAppearanceSpan(context, R.style.taboo_detail_title_suitable);
      avoidSpan = new TextAppearanceSpan(context, R.style.taboo_detail_title_avoid);
      inflater = LayoutInflater.from(context);
    }

    /**
     * 添加数据.
     * @param items 数据列表
     * @param suitable 是否为宜
     */
    private void setItems(List<String> items, boolean suitable) {
      // The list is kept by reference, and the flag sets the header style for every item.
      this.suitable = suitable;
      this.items = items;
      notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
      // items is null until setItems runs, so setItems must be called before the RecyclerView asks
      // for its count.
      return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindItem((TabooViewHolder) holder, position);
    }

    /**
     * 数据绑定.
     * @param holder 显示项目
     * @param position 位置
     */
    public void bindItem(TabooViewHolder holder, int position) {
      final String taboo = items.get(position);
      // The header span runs from index 0 to just past the first colon, so the name and modern
      // term are styled and the detail is not; with no colon, indexOf gives -1 and the span is
      // empty.
      final int locateColon = taboo.indexOf(":") + 1;
      Spannable headerSpan = new SpannableString(taboo);
      headerSpan.setSpan(suitable ? suitableSpan : avoidSpan, 0, locateColon, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      holder.itemText.setTextColor(ResourceHelper.getColor(R.color.default_dark));
      holder.itemText.setText(headerSpan);
    }

    /**
     * 创建显示项目.
     * @param parent 父视图
     * @param viewType 视图类别
     * @return 项目
     */
    public TabooViewHolder createItemHolder(ViewGroup parent, int viewType) {
      return new TabooViewHolder(inflater.inflate(R.layout.fm_d_taboo_item, parent, false));
    }
  }

  /**
   * 分隔线.
   */
  private static final class TabooItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;

    private TabooItemDecoration(Context context) {
      this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      // Every item except the last gets a 16dp bottom gap, converted to pixels by DensityUtil, so
      // the list ends without trailing space.
      int position = parent.getChildAdapterPosition(view);
      if (position != parent.getAdapter().getItemCount() - 1) {
        outRect.bottom = (int) DensityUtil.dipToPx(context, 16.0F);
      }
    }
  }

  /**
   * 菜单项目.
   */
  private static final class TabooViewHolder extends RecyclerView.ViewHolder {
    /** 宜忌 */
    private TextView itemText;

    private TabooViewHolder(View itemView) {
      super(itemView);
      itemText = (TextView) itemView.findViewById(R.id.taboo_item_tv);
    }
  }

}
