/*
 * Lets the user write a parcel remark against a counter out of 60, optionally built by tapping
 * preset labels, and returns it to the calling activity. newInstance packs an initial remark and
 * an optional label list into the arguments. initData turns the label list into the grid adapter,
 * and initEvent wires the grid and the text watcher before it loads the initial remark. The edit
 * text is the single source of truth: every change runs checkRemark, which recomputes each label's
 * checked flag from the remark text and recolours the confirm button. Confirm sends the trimmed
 * remark back as the "remark" extra with RESULT_OK.
 */
package com.telrobex.person.user.modules.parcel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.RemarkAdapter;
import com.telrobex.person.user.entity.ParcelHomeBean;
import com.telrobex.person.user.presenter.CargoRemarkPresenter;
import com.telrobex.person.user.presenter.view.MarkerView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.widget.MulaTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CargoRemarkFragment extends BaseFragment<CargoRemarkPresenter> implements MarkerView{

  @BindView(R.id.title_bar)
  MulaTitleBar titleBar;
  @BindView(R.id.et_remark)
  EditText etRemark;
  @BindView(R.id.tv_num)
  TextView tvNum;
  @BindView(R.id.gridView)
  GridView gridView;
  @BindView(R.id.tv_confirm)
  TextView tvConfirm;

  private List<ParcelHomeBean.RemarkListBean> listBeen;//备注的标签列表
  private RemarkAdapter mAdapter;//备注的gridview适配器

  public static CargoRemarkFragment newInstance() {
    return new CargoRemarkFragment();
  }

  @Override
  public int getLayoutId() {
    return R.layout.act_cargo_remark;
  }

  @Override
  protected void initView() {
    titleBar.setTitle(getString(R.string.remark));
  }

  @Override
  protected void initData() {
    Bundle arg = getArguments();
    if (arg != null) {
      // The list comes from the "remarkList" argument set by the Map form of newInstance; any
      // other form leaves it null, so an empty list is used and the grid shows no labels.
      listBeen = (List<ParcelHomeBean.RemarkListBean>) arg.getSerializable("remarkList");
    }
    if (listBeen == null) {
      listBeen = new ArrayList<>();
    }
    mAdapter = new RemarkAdapter(mActivity);
    // The adapter gets the same bean objects, so toggling a check through mAdapter.items also
    // changes the entries in listBeen.
    mAdapter.items.addAll(listBeen);
    gridView.setAdapter(mAdapter);
  }

  @Override
  protected void initEvent() {
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ParcelHomeBean.RemarkListBean bean = mAdapter.items.get(position);
        // The toggled flag only decides whether to add or remove the label text; setRemark below
        // triggers checkRemark, which resets every flag from the final text.
        bean.setCheck(!bean.isCheck());
        String remark = etRemark.getText().toString().trim();
        String remarkNew = bean.getLabelContent();
        // Adding appends with a ";" separator unless the remark is empty or already ends with one;
        // for example "a" plus "b" gives "a;b", and "a;" plus "b" also gives "a;b".
        if (bean.isCheck() && !remark.contains(remarkNew)) {
          if (TextUtils.isEmpty(remark)) {
            remark = remarkNew;
          } else if (remark.endsWith(";")) {
            remark += remarkNew;
          } else {
            remark += ";" + remarkNew;
          }
        } else if (!bean.isCheck() && remark.contains(remarkNew)) {
          // Only the first occurrence is cut out, then runs of separators are collapsed and one
          // edge separator is trimmed: removing "b" from "a;b;c" gives "a;;c" and then "a;c", and
          // removing "a" from "a;b" gives ";b" and then "b".
          int index = remark.indexOf(remarkNew);
          String remarkHead = remark.substring(0, index);
          String remarkTail = remark.substring(index + remarkNew.length());
          remark = remarkHead + remarkTail;
          remark = remark.replaceAll("\\;{2,}", ";");
          if (remark.startsWith(";")) {
            remark = remark.substring(1);
          } else if (remark.endsWith(";")) {
            remark = remark.substring(0, remark.length() - 1);
          }
        }
        setRemark(remark);
      }
    });

    // The watcher is registered before the initial remark is set below, so that setting the text
    // already updates the counter and the label states.
    etRemark.addTextChangedListener(new TextWatcher() {
      // 输入之前调用 s表示输入之前editText中的所有字符串 start表示从哪里开始输入
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      /**
       * @param s 变化后的所有字符串
       * @param start 从什么位置开始变化的
       */
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        tvNum.setText(s.length() + "/60");
        checkRemark();
      }
    });

    Bundle arg = getArguments();
    if (arg != null) {
      // getString with a default returns "" when the key is absent or holds null, so setRemark
      // never receives null here.
      String remark = arg.getString("remark", "");
      setRemark(remark);
    }
  }

  /**
   * 备注修改时，调用此方法改变标签的选中状态和确认按钮的状态
   */
  private void checkRemark() {
    // Needs initData to have filled listBeen and mAdapter first; a label counts as checked
    // whenever its text appears anywhere in the trimmed remark, as a substring.
    String remark = etRemark.getText().toString().trim();
    if (TextUtils.isEmpty(remark)) {
      tvConfirm.setBackgroundResource(R.drawable.shape_blue_light1_corner15);
    } else {
      tvConfirm.setBackgroundResource(R.drawable.shape_blue_corner15);
    }
    for (int i = 0; i < listBeen.size(); i++) {
      ParcelHomeBean.RemarkListBean bean = mAdapter.items.get(i);
      boolean isCheck = remark.contains(bean.getLabelContent());
      bean.setCheck(isCheck);
    }
    mAdapter.notifyDataSetChanged();
  }

  /**
   * 设置备注，并修改光标位置和标签选中状态
   */
  private void setRemark(String remark) {
    etRemark.setText(remark);
    // Puts the cursor at the end of the text, capped at position 60 to match the counter.
    etRemark.setSelection(remark.length() < 60 ? remark.length() : 60);
  }

  @OnClick(R.id.tv_confirm)
  public void onClick(View view) {
    // Taps that FastClickUtil reports as too quick are dropped.
    if (FastClickUtil.isFastClick()) {
      return;
    }
    switch (view.getId()) {
      case R.id.tv_confirm:
        String remark = etRemark.getText().toString().trim();
        // An empty remark is ignored silently, while a remark rejected by TextUtil.isBlank shows a
        // toast; in both cases the screen stays open.
        if (TextUtils.isEmpty(remark)) {
          return;
        }
        if (TextUtil.isBlank(remark)) {
          ToastUtil.show(getString(R.string.remark_cannot_be_empty_space));
          return;
        }

        Intent intent = new Intent();
        intent.putExtra("remark", remark);
        // Finishing the hosting activity delivers the remark to the activity that started it for a
        // result.
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
        break;
    }
  }

  public static CargoRemarkFragment newInstance(IFragmentParams<Object> p) {
    Bundle arg = new Bundle();
    // A String parameter supplies only the initial remark, and a Map supplies "remark" and
    // "remarkList"; any other type yields empty arguments, meaning no remark and no labels.
    if (p.params instanceof String) {
      //不带标签列表
      String remark = (String) p.params;
      arg.putString("remark", remark);
    } else if (p.params instanceof Map) {
      //带标签列表
      Map params = (Map) p.params;
      String remark = (String) params.get("remark");
      arg.putString("remark", remark);
      arg.putSerializable("remarkList", (Serializable) params.get("remarkList"));
    }
    CargoRemarkFragment fragment = new CargoRemarkFragment();
    fragment.setArguments(arg);
    return fragment;
  }

  @Override
  public CargoRemarkPresenter createPresenter() {
    // The presenter receives this fragment as its MarkerView.
    return new CargoRemarkPresenter(this);
  }
}
