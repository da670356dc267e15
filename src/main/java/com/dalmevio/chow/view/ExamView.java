package com.dalmevio.chow.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.ExamActivity;
import com.dalmevio.chow.entity.ExamDataEntity;
import com.dalmevio.chow.entity.ExamEntity;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 考试：一次显示一题（题号在tvNumber里），上一题/下一题换掉llContainer里的题，最后一题是交卷。
 * 选的答案以题目id为键放进mMap（单选"B"，多选"A,C"），交卷时连同token发到考试的uri。
 * 点交卷时有题没答就提示并跳到那一题；时间到由ExamActivity直接调submitExam，没答的题发空值。
 */
public class ExamView {
    private Activity activity;
    private ExamEntity entity;
    private Map mMap;
    private TextView tvNumber;
    private LinearLayout llContainer;
    private boolean submitted = false;

    public ExamView(Activity activity, ExamEntity entity, Map mMap, TextView tvNumber, LinearLayout llContainer) {
        this.activity = activity;
        this.entity = entity;
        this.mMap = mMap;
        this.tvNumber = tvNumber;
        this.llContainer = llContainer;
    }

    public View drawView(final ExamDataEntity data, final int index) {
        final List<ExamDataEntity> questions = entity.getData();
        tvNumber.setText((index + 1) + "/" + questions.size());
        int padding = DisplayUtil.dip2px(activity, 12);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        final boolean multi = "multi".equals(data.getType());
        TextView title = new TextView(activity);
        title.setText((index + 1) + ". " + data.getTitle() + "（"
                + activity.getString(multi ? R.string.exam_multi : R.string.exam_single) + "）");
        title.setTextSize(16);
        title.setTextColor(activity.getResources().getColor(R.color.font_text));
        layout.addView(title);

        // The stored answer is read back so that a revisited question shows its earlier choice.
        String answer = mMap.get(data.getId()) == null ? "" : mMap.get(data.getId()).toString();
        List<String> options = data.getOption();
        if (options != null) {
            if (multi) {
                // A sorted set keeps letters unique and in order: ticking C then A stores "A,C".
                final TreeSet<String> chosen = new TreeSet<String>();
                // Splitting "" gives one empty string, which is skipped, so an unanswered question
                // starts with nothing chosen.
                for (String letter : answer.split(",")) {
                    if (!letter.isEmpty()) {
                        chosen.add(letter);
                    }
                }
                for (int i = 0; i < options.size(); i++) {
                    final String letter = letter(i);
                    CheckBox box = new CheckBox(activity);
                    box.setText(letter + ". " + options.get(i));
                    // The stored state is restored before the listener is attached, so restoring
                    // does not write to mMap.
                    box.setChecked(chosen.contains(letter));
                    box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                chosen.add(letter);
                            } else {
                                chosen.remove(letter);
                            }
                            StringBuilder sb = new StringBuilder();
                            for (String c : chosen) {
                                sb.append(sb.length() > 0 ? "," : "").append(c);
                            }
                            // Unticking every box stores "", which the submit check treats as
                            // unanswered.
                            mMap.put(data.getId(), sb.toString());
                        }
                    });
                    layout.addView(box);
                }
            } else {
                RadioGroup group = new RadioGroup(activity);
                for (int i = 0; i < options.size(); i++) {
                    final String letter = letter(i);
                    RadioButton button = new RadioButton(activity);
                    button.setId(i + 1);
                    button.setText(letter + ". " + options.get(i));
                    // The restored state is set before the listener, as with the checkboxes.
                    button.setChecked(letter.equals(answer));
                    button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The previously checked button also fires with false; only the newly
                            // checked one writes its letter.
                            if (isChecked) {
                                mMap.put(data.getId(), letter);
                            }
                        }
                    });
                    group.addView(button);
                }
                layout.addView(group);
            }
        }

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, padding, 0, 0);
        if (index > 0) {
            buttons.addView(button(R.string.exam_prev, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(index - 1);
                }
            }));
        }
        if (index < questions.size() - 1) {
            buttons.addView(button(R.string.exam_next, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(index + 1);
                }
            }));
        } else {
            buttons.addView(button(R.string.exam_submit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first unanswered question in order is named by its 1-based number and
                    // shown, and nothing is sent.
                    for (int i = 0; i < questions.size(); i++) {
                        if (IsNullOrEmpty.isEmpty((String) mMap.get(questions.get(i).getId()))) {
                            Toast.makeText(activity, activity.getString(R.string.exam_unanswered, i + 1), Toast.LENGTH_SHORT).show();
                            show(i);
                            return;
                        }
                    }
                    submitExam();
                }
            }));
        }
        layout.addView(buttons);
        return layout;
    }

    /** 发送答案（一次）；结果由DealPost显示（得分在alert里） */
    public void submitExam() {
        // Only one submit may be in flight. The flag is reset when the request fails or DealPost
        // returns false, so the user can try again.
        if (submitted) {
            Toast.makeText(activity, R.string.exam_submitted, Toast.LENGTH_SHORT).show();
            return;
        }
        submitted = true;
        // The timer is stopped first so that a time-out cannot submit a second time.
        ExamActivity.stopTimer();
        SharedPreferences sp = activity.getSharedPreferences("token", Activity.MODE_PRIVATE);
        HashMap<String, String> params = new HashMap<String, String>();
        for (ExamDataEntity q : entity.getData()) {
            Object answer = mMap.get(q.getId());
            // Every question is sent, and unanswered ones go as an empty string.
            params.put(q.getId(), answer == null ? "" : answer.toString());
        }
        params.put("token", sp.getString("token", ""));
        NetworkFactory factory = OkhttpFactory.getInstance();
        // The URL is the saved base uri followed by the exam's uri.
        factory.start(4098, sp.getString("baseuri", "") + entity.getUri(), params, new SuccessfulCallback() {
            @Override
            public void success(String json) {
                if (!CodeException.DealPost(activity, json)) {
                    submitted = false;
                }
            }

            @Override
            public void success(InputStream inputStream, long length) {
            }
        }, new FailCallback() {
            @Override
            public void fail(String s) {
                submitted = false;
                NetTool.showExceptionDialog(activity, s);
            }
        });
    }

    private void show(int index) {
        // Switching questions rebuilds the view from mMap, which is why the stored answers must be
        // restored when drawing.
        llContainer.removeAllViews();
        llContainer.addView(drawView(entity.getData().get(index), index));
    }

    private Button button(int text, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 lets the buttons share the row equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = lp.rightMargin = DisplayUtil.dip2px(activity, 8);
        button.setLayoutParams(lp);
        return button;
    }

    private static String letter(int i) {
        // 0 gives "A" and 2 gives "C".
        return String.valueOf((char) ('A' + i));
    }
}
