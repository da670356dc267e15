/*
 * Lets the user pick a block, unit and room number from three linked lists loaded from the server,
 * or type them when the server allows it, then returns the choice as a result. onCreate inflates
 * and injects the views, initView reads the intent extras and wires the listeners, and
 * getRoomCodeData starts a GET whose success callback fills entity and the block list. The click
 * handlers share unitRoomEntities, list, block_id and unit_id: picking a block resets the unit and
 * room state, and picking a unit fills the room list. The confirm button builds a JSON string from
 * the text fields and any picked ids, sets ROOM_CODE_RESULT and finishes.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.BlockAdapter;
import com.dalmevio.chow.adapter.RoomCodeAdapter;
import com.dalmevio.chow.adapter.UnitAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.RoomCodeEntity;
import com.dalmevio.chow.entity.UnitRoomEntity;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomCodeActivity extends BaseActivity {
    private String TAG = "RoomCodeActivity";
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.et_zuodong)
    EditText etZuodong;
    @InjectView(R.id.et_danyuan)
    EditText etDanyuan;
    @InjectView(R.id.et_menpaihao)
    EditText etMenpaihao;
    @InjectView(R.id.lv_zuodong)
    ListView lvZuodong;
    @InjectView(R.id.lv_danyuan)
    ListView lvDanyuan;
    @InjectView(R.id.lv_menpaihao)
    ListView lvMenpaihao;
    BlockAdapter blockAdapter;
    UnitAdapter unitAdapter;
    RoomCodeAdapter roomCodeAdapter;
    /**
     * Stays null until a response with code 0 parses; until then the confirm button closes the
     * screen without setting a result.
     */
    RoomCodeEntity entity;
    /**
     * Units of the block clicked last; unit-list clicks index into it by position.
     */
    List<UnitRoomEntity> unitRoomEntities;
    /**
     * Room numbers shown in the room list; room clicks read it by position, so it is always
     * replaced together with roomCodeAdapter.
     */
    List<String> list;
    private String name;
    private String postStr;//post选择的参数
    private String saveId;//用于当用户选择的房源信息时对应保存的j数据的id
    /**
     * Both ids start empty and are set only by list clicks, never by typed text, so confirm leaves
     * them out of the JSON until a block or unit has been picked.
     */
    private String block_id = "";
    private String unit_id = "";
    private String selectedStr;//已选中的座栋-单元-门牌号，用于回填输入框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_roomcode);
        ButterKnife.inject(this);
        initSharePrefrence();
        initView();
        // Must run after initView, because the request URL appends postStr, which initView reads
        // from the intent.
        getRoomCodeData();
    }

    private void initView() {
        initTitleBar("座栋");
        saveId = getIntent().getStringExtra("id");
        selectedStr = getIntent().getStringExtra("selectedStr");
        postStr = getIntent().getStringExtra("post");
        name = getIntent().getStringExtra("name");
        // Prefills only when the previous value splits into exactly three parts: "3-2-301" gives
        // block 3, unit 2, room 301. "A-1" is ignored, and so is "3-2-", because split drops the
        // trailing empty part and leaves two.
        if (selectedStr.contains("-")) {
            String[] selecteds = selectedStr.split("-");
            if (selecteds.length == 3) {
                etZuodong.setText(selecteds[0]);
                etDanyuan.setText(selecteds[1]);
                etMenpaihao.setText(selecteds[2]);
            }
        }

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.confirm));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no data has loaded, confirm just closes the screen, so the caller receives
                // no ROOM_CODE_RESULT.
                if (entity != null) {
                    String zuodong = etZuodong.getText().toString();
                    String danyuan = etDanyuan.getText().toString();
                    String menpaihao = etMenpaihao.getText().toString();
                    String json;
                    // Block and room number are required, but the unit may be empty and is then
                    // sent as "".
                    if (!IsNullOrEmpty.isEmpty(zuodong)) {
                        if (!IsNullOrEmpty.isEmpty(menpaihao)) {
                            // Ids are added only when the server forces choosing from the lists.
                            // Both ids go in when a unit was picked, only block_id when just a
                            // block was picked, and none when nothing was clicked.
                            if (entity.isChoose()) {
                                if (!IsNullOrEmpty.isEmpty(block_id)) {
                                    if (!IsNullOrEmpty.isEmpty(unit_id)) {
                                        // JSONObject.quote escapes quotes and backslashes, so
                                        // typed text such as 1"2 still yields valid JSON.
                                        json = "{\"block\":" + JSONObject.quote(zuodong) + ",\"unit\":" + JSONObject.quote(danyuan) + ",\"room_code\":" + JSONObject.quote(menpaihao) + ",\"block_id\":" + JSONObject.quote(block_id) + ",\"unit_id\":" + JSONObject.quote(unit_id) + "}";
                                    } else {
                                        json = "{\"block\":" + JSONObject.quote(zuodong) + ",\"unit\":" + JSONObject.quote(danyuan) + ",\"room_code\":" + JSONObject.quote(menpaihao) + ",\"block_id\":" + JSONObject.quote(block_id) + "}";
                                    }

                                } else {
                                    json = "{\"block\":" + JSONObject.quote(zuodong) + ",\"unit\":" + JSONObject.quote(danyuan) + ",\"room_code\":" + JSONObject.quote(menpaihao) + "}";
                                }
                            } else {
                                json = "{\"block\":" + JSONObject.quote(zuodong) + ",\"unit\":" + JSONObject.quote(danyuan) + ",\"room_code\":" + JSONObject.quote(menpaihao) + "}";
                            }

                            Intent intent = new Intent();
                            // The "-"-joined value uses the same format initView splits from
                            // selectedStr, so it can prefill the fields the next time. The id and
                            // name extras are passed back unchanged from the incoming intent.
                            intent.putExtra("value", zuodong + "-" + danyuan + "-" + menpaihao);
                            intent.putExtra("id", saveId);
                            intent.putExtra("json", json);
                            intent.putExtra("name", name);
                            setResult(Global.ROOM_CODE_RESULT, intent);
                            finish();
                        } else {
                            Toast.makeText(RoomCodeActivity.this, "请选择门牌号", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(RoomCodeActivity.this, "请选择座栋", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    finish();
                }

            }
        });
        lvZuodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes entity.getSelect(), the same list that was handed to
                // blockAdapter.
                unitRoomEntities = entity.getSelect().get(position).getUnit();
                unitAdapter = new UnitAdapter(RoomCodeActivity.this, unitRoomEntities);
                lvDanyuan.setAdapter(unitAdapter);
                unitAdapter.notifyDataSetChanged();
                etZuodong.setText(entity.getSelect().get(position).getBlock());
                // Clears the unit and room text, unit_id and the room list, so rooms from the
                // previously picked block can no longer be chosen.
                etDanyuan.setText("");
                etMenpaihao.setText("");
                block_id = entity.getSelect().get(position).getBlock_id();
                unit_id = "";
                list = new ArrayList<>();
                roomCodeAdapter = new RoomCodeAdapter(RoomCodeActivity.this, list);
                lvMenpaihao.setAdapter(roomCodeAdapter);
                roomCodeAdapter.notifyDataSetChanged();
            }
        });
        lvDanyuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String code = unitRoomEntities.get(position).getRoom_code();
                // Strips the first and last character, splits on commas and removes the quotes.
                // For example, ["101","102"] becomes the items 101 and 102.
                code = code.substring(1, code.length() - 1);
                list = new ArrayList<>();
                // Arrays.asList returns a fixed-size list, but set() is supported, which is all
                // the loop below uses.
                list = Arrays.asList(code.split(","));
                for (int i = 0; i < list.size(); i++) {
                    list.set(i, list.get(i).replace("\"", ""));
                }
                unit_id = unitRoomEntities.get(position).getUnit_id();
                roomCodeAdapter = new RoomCodeAdapter(RoomCodeActivity.this, list);
                lvMenpaihao.setAdapter(roomCodeAdapter);
                roomCodeAdapter.notifyDataSetChanged();
                etDanyuan.setText(unitRoomEntities.get(position).getUnit());
                etMenpaihao.setText("");
            }
        });
        lvMenpaihao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the room list currently shown, which the unit handler replaced.
                etMenpaihao.setText(list.get(position));
            }
        });
    }

    private void getRoomCodeData() {
        NetworkFactory networkFactory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String result) {
                // The progress dialog shown before the request is dismissed first on both success
                // and failure.
                dialog.dismiss();
                if (result != null) {
                    // When DealCode returns false, the three input fields are hidden instead of
                    // being filled.
                    if (CodeException.DealCode(RoomCodeActivity.this, result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only a response with code 0 sets entity; any other code leaves it
                            // null, so confirm only closes the screen.
                            if (jsonObject.optInt("code") == 0) {
                                entity = JsonPaser.parseRoomCode(RoomCodeActivity.this, result);
                                if (entity != null) {
                                    blockAdapter = new BlockAdapter(RoomCodeActivity.this, entity.getSelect());
                                    lvZuodong.setAdapter(blockAdapter);
                                    // When choosing is forced, typing is disabled so the values
                                    // come from the lists. This is also the only case in which
                                    // confirm sends the ids.
                                    if (entity.isChoose()) {
                                        etZuodong.setEnabled(false);
                                        etDanyuan.setEnabled(false);
                                        etMenpaihao.setEnabled(false);
                                    } else {
                                        etZuodong.setEnabled(true);
                                        etDanyuan.setEnabled(true);
                                        etMenpaihao.setEnabled(true);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        etZuodong.setVisibility(View.GONE);
                        etDanyuan.setVisibility(View.GONE);
                        etMenpaihao.setVisibility(View.GONE);
                    }
                    // Runs for every non-null response, whatever its code or whether parsing
                    // succeeded.
                    checkVersion(result);
                }
            }

            @Override
            public void success(InputStream inputStream, long length) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String ex) {
                dialog.dismiss();
                NetTool.showExceptionDialog(RoomCodeActivity.this, ex);
            }
        };
        dialog.show();
        UrlManager urlManager = new UrlManager(this);
        try {
            // The URL is getRoomCode() with the "post" extra appended as is. If the network is
            // disabled, start throws and the dialog is dismissed below, because neither callback
            // will run.
            networkFactory.start(METHOD_GET, urlManager.getRoomCode() + postStr, null, successfulCallback, failCallback);
            Log.i(TAG, urlManager.getRoomCode() + postStr);
        } catch (DalmevioNetworkDisableException e) {
            dialog.dismiss();
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }

    }
}
