package com.dalmevio.chow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.DepartmentEntity;
import com.dalmevio.chow.entity.DepartmentUserEntity;
import com.dalmevio.chow.entity.UserEntity;
import com.dalmevio.chow.module.Global;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人员选择界面：部门树（同部门选择界面），点击部门后在最右列显示该部门的人员，点击人员返回
 * {"department_id","user_id","username"}。
 */
public class UserSelectActivity extends DepartmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This runs after super.onCreate, which must have set the content view and the inherited
		// etSearch and tvRight before they are used here.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.user_select));
		// 人员只在部门下选择：不用部门搜索和确定
		etSearch.setVisibility(View.GONE);
		tvRight.setVisibility(View.GONE);
	}

	/** Called by DepartmentAdapter when {@code department} is tapped: adds its users' column. */
	public void showUsers(final DepartmentEntity department, LinearLayout container) {
		// The user list comes from the "departmentuser" entry in the "userinfo" preferences. If it
		// is missing or fails to parse, cached stays null and no column is added.
		DepartmentUserEntity cached = null;
		try {
			String stored = getSharedPreferences("userinfo", MODE_PRIVATE).getString("departmentuser", null);
			if (stored != null) {
				cached = deSerialization(stored);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final List<UserEntity> users = new ArrayList<UserEntity>();
		List<String> names = new ArrayList<String>();
		if (cached != null && cached.getUsers() != null) {
			for (UserEntity user : cached.getUsers()) {
				// department.getId() must not be null. Users whose department_id is null never
				// match.
				if (department.getId().equals(user.getDepartment_id())) {
					users.add(user);
					names.add(user.getUsername());
				}
			}
		}
		// A department with no users adds no column, so the tap shows nothing new.
		if (users.isEmpty()) {
			return;
		}
		LinearLayout userLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_lvbase, null);
		ListView lvUsers = (ListView) userLayout.findViewById(R.id.lv_base);
		lvUsers.setAdapter(new ArrayAdapter<String>(this, R.layout.item_district_text, R.id.tv_text, names));
		lvUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes users, which is filled in step with names, so both lists must
				// keep the same order.
				UserEntity user = users.get(position);
				JSONObject object = new JSONObject();
				try {
					object.put("department_id", user.getDepartment_id());
					object.put("user_id", user.getUser_id());
					object.put("username", user.getUsername());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.putExtra("json", object.toString());
				intent.putExtra("value", user.getUsername());
				// id, name and placeHolder are passed back unchanged from the launching intent.
				intent.putExtra("id", getIntent().getStringExtra("id"));
				intent.putExtra("name", getIntent().getStringExtra("name"));
				intent.putExtra("placeHolder", getIntent().getStringExtra("placeHolder"));
				setResult(Global.USER_SELECT_RESULT, intent);
				finish();
			}
		});
		// Each tap appends another column to container; nothing here removes earlier ones.
		container.addView(userLayout);
	}
}
