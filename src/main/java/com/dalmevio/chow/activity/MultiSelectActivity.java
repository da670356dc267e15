package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.SelectAdapter;
import com.dalmevio.chow.module.Global;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen for picking several entries from a list passed in the intent. The confirm button returns
 * the picks joined by ";".
 */
public class MultiSelectActivity extends Activity {
    private String          TAG      = "MultiSelectActivity";

    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.bt_clear)
    Button         btClear;
    @InjectView(R.id.ll_back)
    LinearLayout   llBack;
    @InjectView(R.id.ll_title)
    LinearLayout   llTitle;
    @InjectView(R.id.tv_title)
    TextView       tvTitle;
    @InjectView(R.id.tv_right)
    TextView       tvRight;
    @InjectView(R.id.lv_select)
    ListView       lvSelect;
    @InjectView(R.id.selectboxll)
    LinearLayout   selectboxll;
    @InjectView(R.id.searchKeyET)
    EditText       searchKeyET;

    private String              placeHolder;
    private String              multiselect;          //已经选择的项目
    private String              original;             //初始化传递来的json字符串
    private String              name;                 //该多选组件名字
    private String              saveId;               //该多选组件ID
    private SelectAdapter       selectAdapter;        //选择项适配器
    private List<String>        choices;              //选择框数据
    private List<String>        selectStr;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mul_select);
        ButterKnife.inject(this);
        initview();
        // The adapter gets the full list here. After any search edit it is replaced by one built
        // on the filtered selectStr and the picks so far, so getIsSelected() indexes always match
        // selectStr.
        selectAdapter = new SelectAdapter(this, choices, false, original);
        lvSelect.setAdapter(selectAdapter);

        btClear.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // clearAll() is called once per item in choices. Each call clears the whole
                // adapter, so one call would give the same result.
                for (int i = 0; i < choices.size(); i++) {
                    selectAdapter.clearAll();
                }

            }
        });
    }

    private void initview() {
        // A missing "multiselect" extra leaves choices null, and the addAll below then throws.
        choices = getIntent().getStringArrayListExtra("multiselect");  //获取多选框数据
        saveId = getIntent().getStringExtra("id");              //获取该多选组件ID
        name = getIntent().getStringExtra("name");              //获取该多选组件名字
        placeHolder = getIntent().getStringExtra("placeHolder");
        // selectStr mirrors the rows the adapter shows. It starts as a copy of every entry and is
        // narrowed by the search box.
        selectStr = new ArrayList<String>();
        selectStr.addAll(choices);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText(getResources().getString(R.string.multiselect));  //设置标题
        tvRight.setText(getResources().getString(R.string.confirm));      //设置确认文本
        // original is read after initview() fills the other fields but before onCreate builds the
        // adapter, so the first adapter sees it.
        original = getIntent().getStringExtra(Global.KEY_MULTI_SELECTED);   //获取初始化多选数据
        tvRight.setOnClickListener(new View.OnClickListener() {  //确认点击事件
            @Override public void onClick(View v) {
                // Picks hidden by the search text are included too.
                multiselect = picks();
                // value keeps the trailing ";" and json drops it. Picks "a" and "b" give value
                // "a;b;" and json "a;b". No picks gives "" for both.
                String value = multiselect;
                if (multiselect.endsWith(";")) {  //去除";"
                    multiselect = multiselect.substring(0, multiselect.length() - 1);
                }
                Intent intent = new Intent();
                intent.putExtra("value", value);  //多选的值
                intent.putExtra("json", multiselect);  //去掉末尾";"的多选值
                intent.putExtra("id", saveId);      //该组件ID
                intent.putExtra("name", name);      //该组件名字
                intent.putExtra("placeHolder", placeHolder);
                // The caller tells this result apart by Global.MULTI_SELECT_RESULT, not RESULT_OK.
                setResult(Global.MULTI_SELECT_RESULT, intent);
                finish();
            }
        });
        searchKeyET.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Filters by plain substring match, which is case-sensitive. An empty search text
            // matches every entry and restores the full list.
            @Override public void afterTextChanged(Editable s) {
                original = picks();
                selectStr.clear();
                String selectString = searchKeyET.getText().toString();
                for (int i = 0; i < choices.size(); i++) {
                    String valueProp = choices.get(i);
                    if (valueProp.contains(selectString)) {
                        selectStr.add(valueProp);
                    }
                }

                // A new adapter is built for each edit. It starts from original, which now holds
                // the picks made so far.
                selectAdapter = new SelectAdapter(MultiSelectActivity.this, selectStr, false, original);
                lvSelect.setAdapter(selectAdapter);
            }
        });
    }

    /**
     * The picks in list order, each followed by ";": a shown row counts by its check box, a row
     * hidden by the search text by original.
     */
    private String picks() {
        String picks = "";
        List<String> before = Arrays.asList(original == null ? new String[0] : original.split(";"));
        for (int i = 0; i < choices.size(); i++) {
            int shown = selectStr.indexOf(choices.get(i));
            if (shown >= 0 ? selectAdapter.getIsSelected().get(shown) : before.contains(choices.get(i))) {   //判断该项是否选中
                picks = picks + choices.get(i) + ";"; //如果该项选中添加到String中
            }
        }
        return picks;
    }
}
