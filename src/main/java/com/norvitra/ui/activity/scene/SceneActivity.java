/*
 * Edits one scene, either new or passed in, made of an ordered list of trigger conditions (terms)
 * and an ordered list of actions, each shown in its own RecyclerView. Tapping a card opens the
 * matching child editor under a request code, and onActivityResult merges the returned object back
 * into mEntity and calls updataData to rebind both lists. Device edits work through shared state:
 * the clicked item is kept in tempTerm or tempAction and its index in a pending position, and the
 * matching result consumes them. Saving validates the lists, renumbers them, asks for a name if
 * needed, builds a description and hands the scene to SceneManager. A SceneEvent with code 4 can
 * replace the whole scene.
 */
package com.norvitra.ui.activity.scene;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.db.table.DeviceMotions;
import com.norvitra.db.table.SceneActionTable;
import com.norvitra.db.table.SceneTable;
import com.norvitra.db.table.SceneTermTable;
import com.norvitra.db.table.TimingTable;
import com.norvitra.manager.SceneManager;
import com.norvitra.manager.SettingManager;
import com.norvitra.ottobus.event.SceneEvent;
import com.norvitra.ui.activity._Dialog;
import com.norvitra.ui.activity.device.DeviceMotionConfigActivity;
import com.norvitra.ui.activity.device.VrvMotionConfigActivity;
import com.norvitra.ui.adapter.SceneTermActionAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceStatus;
import com.norvitra.ui.view.dialog.CommomDialog;
import com.norvitra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneActivity extends BaseActivity {

  /**
   * The scene under edit. Both adapters are bound to its term and action lists, and a SceneEvent
   * with code 4 replaces the whole object.
   */
  private SceneTable mEntity;
  /**
   * Intent extra key for the SceneTable being edited. It is set by startActivity and read in
   * initSupport.
   */
  private static final String SCENCE_ENTITY = "SCENCE";

  //创建修改区分标记
  private static final String IS_NEW = "ISNEW";
  /**
   * Chooses createScene or changeScene in saveEntity, and decides whether initData asks
   * SceneManager for scene info.
   */
  private boolean isNew = false;

  private RecyclerView recycTerm;
  private RecyclerView recycAction;

  private SceneTermActionAdapter adapterTerm;
  private SceneTermActionAdapter adapterAction;

  //条件间关系
  private TextView mTvAndOr;

  /**
   * The term card last clicked. Results 6008 and 6009 rewrite its deviceMotionEntity and then
   * store it back at tempTermPosition.
   */
  private SceneTermTable tempTerm;
  private SceneActionTable tempAction;

  //间接上一个操作记录
  private int tempTermPosition = -1;
  /**
   * A value of -1 means no action edit is pending. Results 5008 and 5009 act only when it holds an
   * index, and reset it afterwards.
   */
  private int tempActionPosition = -1;

  @Override
  public int getLayout() {
    return R.layout.activity_scence;
  }

  @Override
  protected void initSupport() {
    // When the extra is missing the default of true applies, so the screen starts on an empty new
    // SceneTable.
    isNew = getIntent().getBooleanExtra(IS_NEW, true);
    if (isNew) {
      isNew = true;
      mEntity = new SceneTable();
    } else {
      mEntity = (SceneTable) getIntent().getSerializableExtra(SCENCE_ENTITY);
    }
  }

  @Override
  protected void initView() {
    ultimateBar
        .setColorBar(ContextCompat.getColor(this, R.color.colorWhite),
            ContextCompat.getColor(this, R.color.colorHomeBg));
    toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
    toolbar_back.setSelected(true);
    toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
    toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
    setTitle(R.string.scene_create_title);
    setRight(true, getString(R.string.public_more));

    mTvAndOr = (TextView) findViewById(R.id.scene_term_and_or);

    recycTerm = (RecyclerView) findViewById(R.id.scene_term_base);
    recycAction = (RecyclerView) findViewById(R.id.scene_action_base);

    LinearLayoutManager lmTerm = new LinearLayoutManager(this);
    LinearLayoutManager lmAction = new LinearLayoutManager(this);

    recycTerm.setLayoutManager(lmTerm);
    recycAction.setLayoutManager(lmAction);

    // Both lists use the same adapter class, built with 0 for the term list and 1 for the action
    // list.
    adapterTerm = new SceneTermActionAdapter(this, 0);
    adapterAction = new SceneTermActionAdapter(this, 1);

    recycTerm.setAdapter(adapterTerm);
    recycAction.setAdapter(adapterAction);

    adapterTerm.initTocher(recycTerm, true, true);
    adapterAction.initTocher(recycAction, true, true);

    //条件监听
    adapterTerm.setSceneTermActionListener(new SceneTermActionAdapter.SceneTermActionListener() {
      @Override
      public void onCardClick(int position) {
        // The position indexes sceneTermEntityList directly. This is only valid because onCardMove
        // keeps the list in the same order as the adapter.
        tempTerm = mEntity.sceneTermEntityList.get(position);
        // Time terms (type 2) pass their position to the editor, and it comes back in the
        // "position" extra of result 113. Device terms (type 3) record the position in
        // tempTermPosition instead. Any other type, such as 1, opens nothing.
        switch (tempTerm.termType) {
          case 2:
            SceneTermTimeActivity
                .startActivity(SceneActivity.this, tempTerm.timingEntity, position, 113);
            break;
          case 3:
            tempTermPosition = position;
            if (tempTerm.deviceMotionEntity == null) {
              ToastUtil.getManager().showShort(getString(R.string.scene_device_error));
              return;
            }
            // Devices that isVrvDevice accepts get a different editor and result code, 6009
            // instead of 6008. The argument 1 is used for terms, while actions pass 2.
            if (SettingManager.getManager().isVrvDevice(tempTerm.deviceMotionEntity)) {
              VrvMotionConfigActivity
                  .startActivity(SceneActivity.this, tempTerm.deviceMotionEntity,
                      1, 6009);
            } else {
              DeviceMotionConfigActivity
                  .startActivity(SceneActivity.this, tempTerm.deviceMotionEntity,
                      1, 6008);
            }
            break;
        }
      }

      @Override
      public void onCardLongClick(int position) {

      }

      @Override
      public void onCardDelete(final int position) {
        // When verify with 5 returns true, the delete is blocked. The same guard comes first in
        // every editing path of this screen.
        if (SettingManager.getManager().verify(SceneActivity.this, 5, null)) {
          return;
        }

        // The index is captured when delete is pressed, and the item is removed only on confirm.
        // updataData runs whether or not the user confirmed.
        new CommomDialog(SceneActivity.this, R.style.dialog, getString(R.string.scene_term_delete_sure), new CommomDialog.OnCloseListener() {
          @Override
          public void onClick(Dialog dialog, boolean confirm) {
            if (confirm) {
              dialog.dismiss();
              mEntity.sceneTermEntityList.remove(position);
            }
            updataData();
          }
        }).setTitle(getString(R.string.public_please_sure)).show();

      }

      @Override
      public void onCardMove(int fromPosition, int toPosition) {
        // The backing list is swapped together with the adapter notification, so card positions
        // keep matching list indexes.
        java.util.Collections
            .swap(mEntity.sceneTermEntityList, fromPosition, toPosition);//交换数据位置
        adapterTerm.notifyItemMoved(fromPosition, toPosition);
      }
    });
    //动作监听
    adapterAction.setSceneTermActionListener(new SceneTermActionAdapter.SceneTermActionListener() {
      @Override
      public void onCardClick(int position) {
        // Every action type records its index here before the switch, but only results 5008 and
        // 5009 read it.
        tempActionPosition = position;
        tempAction = mEntity.sceneActionEntityList.get(position);
        switch (tempAction.actionType) {
          case 1:
          case 3:
          case 5:
          case 6:
            // Types 1, 3, 5 and 6 reopen the action picker with no entity, so a brand-new action
            // is chosen. Its index goes into tempTermPosition, which result 127 then uses to
            // replace the entry in sceneActionEntityList.
            tempTermPosition = position;
            SceneActionActivity.startActivity(SceneActivity.this, null, 127);
            break;
          case 2:
            // Delay actions pass their position to the editor, and it comes back in the "position"
            // extra of result 123.
            SceneActionDelayActivity
                .startActivity(SceneActivity.this, tempAction.timingEntity, position, 123);
            break;
          case 4:
            if (tempAction.deviceMotionEntity == null) {
              ToastUtil.getManager().showShort(getString(R.string.scene_device_error));
              return;
            }
            // Follows the same VRV split as device terms, with mode 2 and result codes 5009 and
            // 5008.
            if (SettingManager.getManager().isVrvDevice(tempAction.deviceMotionEntity)) {
              VrvMotionConfigActivity
                  .startActivity(SceneActivity.this, tempAction.deviceMotionEntity,
                      2, 5009);
            } else {
              DeviceMotionConfigActivity
                  .startActivity(SceneActivity.this, tempAction.deviceMotionEntity,
                      2, 5008);
            }
            break;
        }
      }

      @Override
      public void onCardLongClick(int position) {

      }

      @Override
      public void onCardDelete(final int position) {

        // Uses the same verify guard as deleting a term.
        if (SettingManager.getManager().verify(SceneActivity.this, 5, null)) {
          return;
        }

        // Asks for confirmation first. The index captured at press time is removed only if the
        // user confirms.
        new CommomDialog(SceneActivity.this, R.style.dialog, getString(R.string.scene_action_delete_sure), new CommomDialog.OnCloseListener() {
          @Override
          public void onClick(Dialog dialog, boolean confirm) {
            if (confirm) {
              dialog.dismiss();
              mEntity.sceneActionEntityList.remove(position);
            }
            updataData();
          }
        }).setTitle(getString(R.string.public_please_sure)).show();

      }

      @Override
      public void onCardMove(int fromPosition, int toPosition) {
        // Swaps the action list in step with the adapter, so tap and delete indexes stay correct
        // after a drag.
        java.util.Collections
            .swap(mEntity.sceneActionEntityList, fromPosition, toPosition);//交换数据位置
        adapterAction.notifyItemMoved(fromPosition, toPosition);
      }
    });

  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void initData() {
    // Null lists are replaced with empty ones, so later code can iterate, index and add without
    // null checks.
    if (mEntity.sceneTermEntityList == null) {
      mEntity.sceneTermEntityList = new ArrayList<>();
    }
    if (mEntity.sceneActionEntityList == null) {
      mEntity.sceneActionEntityList = new ArrayList<>();
    }
    //初始化场景数据
    if (!isNew) SceneManager.getManager().getSceneInfo(mEntity.sceneId);
    // Shows the data the intent carried right away, without waiting for any refresh.
    updataData();
  }

  @Override
  protected void updataData() {
    if (mEntity == null) {
      return;
    }
    //条件间逻辑关系
    if (mEntity.termsRelation == 0) {
      mTvAndOr.setText(getString(R.string.scene_term_and_or) + ":" + getString(R.string.scene_term_and_or0));
    } else {
      mTvAndOr.setText(getString(R.string.scene_term_and_or) + ":" + getString(R.string.scene_term_and_or1));
    }
    adapterTerm.setData(mEntity.sceneTermEntityList);
    adapterAction.setData(mEntity.sceneActionEntityList);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.toolbar_back:
        onBackPressed();
        break;
      case R.id.toolbar_right:
        if (SettingManager.getManager().verify(SceneActivity.this, 5, null)) {
          return;
        }
        //打开保存类型选择
        _Dialog.showSheet(this, new String[]{getString(R.string.public_save), getString(R.string.device_info_change_name)}, null, R.color.toolbarBackColorDar2, 222);
        break;
      case R.id.scene_if_add:
        if (SettingManager.getManager().verify(SceneActivity.this, 5, null)) {
          return;
        }
        // Conditions are capped at 20 and actions at 200, and both caps are checked before the
        // picker opens.
        if (mEntity.sceneTermEntityList != null && mEntity.sceneTermEntityList.size() >= 20) {
          Toast.makeText(getApplicationContext(), R.string.scene_term_max, Toast.LENGTH_SHORT).show();
          return;
        }
        // If any existing term has termType 1, no further term can be added. Together with the
        // check in result 111, this means a type-1 term can only ever be the sole term.
        boolean isClick = true;
        for (SceneTermTable entity : mEntity.sceneTermEntityList) {
          if (entity.termType == 1) {
            isClick = false;
            Toast.makeText(getApplicationContext(), R.string.scene_term_click_tip, Toast.LENGTH_SHORT).show();
            return;
          }
        }
        if (isClick) {
          SceneTermActivity.startActivity(SceneActivity.this, null, 111);
        }
        break;
      case R.id.scene_action_add:
        if (SettingManager.getManager().verify(SceneActivity.this, 5, null)) {
          return;
        }
        if (mEntity.sceneActionEntityList != null && mEntity.sceneActionEntityList.size() >= 200) {
          Toast.makeText(getApplicationContext(), R.string.scene_action_max, Toast.LENGTH_SHORT).show();
          return;
        }
        SceneActionActivity.startActivity(SceneActivity.this, null, 112);
        break;
      //条件状态切换
      case R.id.scene_term_and_or:
        // Switching from 0 to 1 is always allowed. Switching from 1 to 0 requires at most one time
        // term and no two device terms with the same deviceId. For example, the terms [time,
        // device A, device A] stop at the duplicate, show a toast and stay at 1.
        if (mEntity.termsRelation == 0) {
          mEntity.termsRelation = 1;
        } else if (mEntity.termsRelation == 1) {
          //只能有一个时间条件
          int timeCount = 0;
          //条件不能重复用同一个规则
          boolean isSameRule = false;
          // Used as a set of deviceIds already seen. The stored value 0 is never read.
          Map<String, Integer> deviceRules = new ArrayMap<>();
          if (mEntity != null && mEntity.sceneTermEntityList != null) {
            for (int i = 0; i < mEntity.sceneTermEntityList.size(); i++) {
              if (mEntity.sceneTermEntityList.get(i).termType == 2) {
                timeCount++;
              } else if (mEntity.sceneTermEntityList.get(i).termType == 3) {
                if (deviceRules.containsKey(mEntity.sceneTermEntityList.get(i).deviceMotionEntity.deviceId)) {
                  isSameRule = true;
                  break;
                } else {
                  deviceRules.put(mEntity.sceneTermEntityList.get(i).deviceMotionEntity.deviceId ,0);
                }
              }
            }
          }
          if (isSameRule) {
            ToastUtil.getManager().showShort(getString(R.string.scene_term_tip_same));
            return;
          }
          if (timeCount > 1) {
            ToastUtil.getManager().showShort(getString(R.string.scene_term_tip_error_time));
            return;
          }
          mEntity.termsRelation = 0;
        }
        updataData();
        break;
    }
  }

  /**
   * Runs only from the save menu or after a name is entered. It validates the lists, stamps the
   * ordering and description onto mEntity, then creates or updates the scene.
   */
  private void saveEntity() {
    if (mEntity.sceneTermEntityList == null | mEntity.sceneActionEntityList == null) {
      return;
    }
    // A scene needs at least one term and at least one action, and a toast explains which one is
    // missing.
    if (mEntity.sceneTermEntityList.size() <= 0) {
      ToastUtil.getManager().showShort(getString(R.string.scene_term_less));
      return;
    }
    if (mEntity.sceneActionEntityList.size() <= 0) {
      ToastUtil.getManager().showShort(getString(R.string.scene_action_less));
      return;
    }

    // Any click term sets sceneType to 1. Otherwise sceneType keeps whatever value it already had.
    for (SceneTermTable term : mEntity.sceneTermEntityList) {
      if (term.termType == 1) {
        mEntity.sceneType = 1;
        break;
      }
    }
    //条件动作序号变更
    for (int i = 0; i < mEntity.sceneTermEntityList.size(); i++) {
      mEntity.sceneTermEntityList.get(i).seqNo = i;
    }
    for (int i = 0; i < mEntity.sceneActionEntityList.size(); i++) {
      mEntity.sceneActionEntityList.get(i).seqNo = i;
    }
    //如果没有命名,则进行命名后保存
    if (TextUtils.isEmpty(mEntity.name)) {
      _Dialog.showEditorDialog(SceneActivity.this, getString(R.string.public_setname), getString(R.string.scene_sub), "", R.color.toolbarBackColorDar2, 125);
      return;
    }

    if (mEntity != null) {
      // The description is built only from the first term and the first action, as "term-action".
      // An unhandled type leaves its half empty, which can give just "-".
      String term = "";
      String action = "";
      switch (mEntity.sceneTermEntityList.get(0).termType) {
        case 1:
          term = getString(R.string.scene_term_click);
          break;
        case 3:
          term = mEntity.sceneTermEntityList.get(0).deviceMotionEntity != null ? mEntity.sceneTermEntityList.get(0).deviceMotionEntity.deviceName : "";
          break;
        case 2:
          term = getString(R.string.scene_term_delay);
          break;
      }
      // For a device action (type 4) the text is the device name followed by the first motion
      // decoded through DeviceStatus. The generic device string is used when there are no motions.
      // If deviceMotionEntity is null, the device name becomes empty and the generic device string
      // is used.
      switch (mEntity.sceneActionEntityList.get(0).actionType) {
        case 4:
          action = (mEntity.sceneActionEntityList.get(0).deviceMotionEntity != null ? mEntity.sceneActionEntityList.get(0).deviceMotionEntity.deviceName :
              "") + (mEntity.sceneActionEntityList.get(0).deviceMotionEntity != null && mEntity.sceneActionEntityList.get(0).deviceMotionEntity.motions != null
                  && mEntity.sceneActionEntityList.get(0).deviceMotionEntity.motions.size() > 0 ? new DeviceStatus().decode(mEntity.sceneActionEntityList.get(0).deviceMotionEntity.motions.get(0).function, mEntity.sceneActionEntityList.get(0).deviceMotionEntity.motions.get(0).value).toString()
                  : getString(R.string.scene_action_device));
          break;
        case 2:
          action = getString(R.string.public_delay);
          break;
        case 3:
          action = getString(R.string.public_group_mode) + "：" + (mEntity.sceneActionEntityList.get(0).groupModeEntity != null ? mEntity.sceneActionEntityList.get(0).groupModeEntity.groupName + ":" + mEntity.sceneActionEntityList.get(0).groupModeEntity.modeName : "");
          break;
        case 1:
          action = getString(R.string.public_scene_run);
          break;
        case 5:
          action = getString(R.string.public_send_alert);
          break;
        case 6:
          // Group actions show the group name, then on when actionValue is 1 and off for any other
          // value.
          action = getString(R.string.public_group) + "：" + (mEntity.sceneActionEntityList.get(0).groupEntity != null ? (mEntity.sceneActionEntityList.get(0).groupEntity.name + ":" + getString(mEntity.sceneActionEntityList.get(0).actionValue == 1 ? R.string.public_on : R.string.public_off)) : "");
          break;
      }
      mEntity.sceneDesc = term + "-" + action;
    }
    // isNew, read once from the intent, decides whether SceneManager creates a new scene or
    // changes the existing one.
    if (isNew) {
      SceneManager.getManager().createScene(mEntity);
    } else {
      SceneManager.getManager().changeScene(mEntity);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Holds [function, value] pairs from DeviceStatus.encode. The device cases read only indexes 0
    // and 1 of each pair.
    List<String[]> temp = new ArrayList<>();
    // On a cancel both pending positions are cleared so a
    // later result cannot write into a slot from an abandoned edit.
    if (resultCode == RESULT_CANCELED) {
      tempTermPosition = -1;
      tempActionPosition = -1;
      return;
    }
    // A result code that is neither canceled nor OK is ignored.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 111://条件创建
          if (mEntity.sceneTermEntityList == null) {
            mEntity.sceneTermEntityList = new ArrayList<>();
          }
          // The new term is rejected in three cases. A type-1 term cannot join a non-empty list.
          // Under relation 0, a second time term is refused. Unless the relation is 1, a device
          // term whose deviceId matches an existing device term is refused. These are the same
          // rules the toggle enforces before switching to 0.
          SceneTermTable term = (SceneTermTable) data.getSerializableExtra("entity");
          boolean isError = false;
          if (term.termType == 1) {
            if (mEntity.sceneTermEntityList.size() > 0) {
              isError = true;
            }
          }
          if (mEntity.termsRelation == 0) {
            for (SceneTermTable sceneTermTable : mEntity.sceneTermEntityList) {
              if (sceneTermTable.termType == 2) {
                if (term.termType == 2) {
                  isError = true;
                  break;
                }
              }
            }
          }

          if (mEntity.termsRelation != 1) {
            if (term.termType == 3) {
              for (int i = 0; i < mEntity.sceneTermEntityList.size(); i++) {
                SceneTermTable sceneTermTable = mEntity.sceneTermEntityList.get(i);
                if (sceneTermTable.termType == 3) {
                  if (term.deviceMotionEntity.deviceId.equals(sceneTermTable.deviceMotionEntity.deviceId)) {
                    isError = true;
                    break;
                  }
                }
              }
            }
          }
          if (isError) {
            ToastUtil.getManager().showShort(getString(R.string.scene_term_tip_error));
            return;
          }
          mEntity.sceneTermEntityList.add(term);
          updataData();
          break;
        case 112://动作创建
          if (mEntity.sceneActionEntityList == null) {
            mEntity.sceneActionEntityList = new ArrayList<>();
          }
          // Actions are appended with no checks here. Only the 200 cap, checked before launch,
          // limits them.
          mEntity.sceneActionEntityList.add((SceneActionTable) data.getSerializableExtra("entity"));
          updataData();
          break;
        case 113://修改时间条件
          // If the "position" extra is missing, index 0 is edited.
          SceneTermTable timeTerm = mEntity.sceneTermEntityList.get(data.getIntExtra("position", 0));
          timeTerm.timingEntity = (TimingTable) data.getSerializableExtra("entity");
          updataData();
          break;
        case 123://修改时间动作
          SceneActionTable timeAction = mEntity.sceneActionEntityList.get(data.getIntExtra("position", 0));
          timeAction.timingEntity = (TimingTable) data.getSerializableExtra("entity");
          updataData();
          break;
        case 125:
          // The entered name is stored, and the whole save is retried with it.
          mEntity.name = data.getStringExtra("VALUE");
          saveEntity();
          break;
        case 126://零时更新数据
          // If a term index is pending, the term at tempTermPosition is replaced by the returned
          // entity and the index is cleared.
          if (tempTermPosition != -1) {
            mEntity.sceneTermEntityList.set(tempTermPosition, (SceneTermTable) data.getSerializableExtra("entity"));
            tempTermPosition = -1;
          }
          updataData();
          break;
        case 127://动作修改返回
          // Reads tempTermPosition, which the action click handler filled for types 1, 3, 5 and 6,
          // and replaces that entry in the action list.
          if (tempTermPosition != -1) {
            mEntity.sceneActionEntityList.set(tempTermPosition, (SceneActionTable) data.getSerializableExtra("entity"));
            tempTermPosition = -1;
          }
          updataData();
          break;
        case 222://保存方式
          // Index 0 means save now. Any other index opens the name editor prefilled with the
          // current name, which leads back through result 125.
          int value = data.getIntExtra("VALUE", 0);
          if (value == 0) {
            saveEntity();
          } else {
            _Dialog.showEditorDialog(SceneActivity.this, getString(R.string.public_setname), getString(R.string.scene_sub), mEntity.name, R.color.toolbarBackColorDar2, 125);
          }
          break;
        case 6008:
          if (tempTermPosition != -1) {
            // A single DeviceStatus is encoded, so the term ends up with exactly one motion.
            // tempTerm is changed in place, set back at its index, and the pending index is
            // cleared after rebinding.
            DeviceStatus result = (DeviceStatus) data.getSerializableExtra("result");

            temp.clear();
            temp.add(result.encode());

            tempTerm.deviceMotionEntity.motions.clear();
            for (int i = 0; i < temp.size(); i++) {
              DeviceMotions deviceMotions = new DeviceMotions();
              deviceMotions.function = temp.get(i)[0];
              deviceMotions.value = temp.get(i)[1];
              tempTerm.deviceMotionEntity.motions.add(deviceMotions);
            }

            mEntity.sceneTermEntityList.set(tempTermPosition, tempTerm);
            updataData();
            tempTermPosition = -1;
          }
          break;
        case 5008:
          if (tempActionPosition != -1) {
            // Mirrors result 6008 for the pending action, replacing its motions with the one
            // encoded status.
            DeviceStatus d = (DeviceStatus) data.getSerializableExtra("result");

            temp.clear();
            temp.add(d.encode());

            tempAction.deviceMotionEntity.motions.clear();
            for (int i = 0; i < temp.size(); i++) {
              DeviceMotions deviceMotions = new DeviceMotions();
              deviceMotions.function = temp.get(i)[0];
              deviceMotions.value = temp.get(i)[1];
              tempAction.deviceMotionEntity.motions.add(deviceMotions);
            }

            mEntity.sceneActionEntityList.set(tempActionPosition, tempAction);
            updataData();
            tempActionPosition = -1;
          }
          break;
        case 6009: {
          if (tempTermPosition != -1) {
            // Each status whose isHasNone is false becomes one motion. For example, three results
            // with the middle one marked none give two motions. compareType is overwritten only
            // when the extra is present, because -1 is the default for a missing extra.
            List<DeviceStatus> listResult = (ArrayList<DeviceStatus>) data.getSerializableExtra("result");

            int compareType = data.getIntExtra("compareType", -1);

            temp.clear();
            for (int i = 0; i < listResult.size(); i++) {
              if (!listResult.get(i).isHasNone()) {
                temp.add(listResult.get(i).encode());
              }
            }

            tempTerm.deviceMotionEntity.motions.clear();
            for (int i = 0; i < temp.size(); i++) {
              DeviceMotions deviceMotions = new DeviceMotions();
              deviceMotions.function = temp.get(i)[0];
              deviceMotions.value = temp.get(i)[1];
              tempTerm.deviceMotionEntity.motions.add(deviceMotions);
            }

            if (compareType != -1) {
              tempTerm.deviceMotionEntity.compareType = compareType;
            }

            mEntity.sceneTermEntityList.set(tempTermPosition, tempTerm);
            updataData();
            tempTermPosition = -1;
          }
          break;
        }
        case 5009: {
          if (tempActionPosition != -1) {
            // Mirrors result 6009 for the pending action: statuses marked none are skipped, and
            // compareType is copied only when sent.
            List<DeviceStatus> listResult = (ArrayList<DeviceStatus>) data.getSerializableExtra("result");

            int compareType = data.getIntExtra("compareType", -1);

            temp.clear();
            for (int i = 0; i < listResult.size(); i++) {
              if (!listResult.get(i).isHasNone()) {
                temp.add(listResult.get(i).encode());
              }
            }

            tempAction.deviceMotionEntity.motions.clear();
            for (int i = 0; i < temp.size(); i++) {
              DeviceMotions deviceMotions = new DeviceMotions();
              deviceMotions.function = temp.get(i)[0];
              deviceMotions.value = temp.get(i)[1];
              tempAction.deviceMotionEntity.motions.add(deviceMotions);
            }

            if (compareType != -1) {
              tempAction.deviceMotionEntity.compareType = compareType;
            }

            mEntity.sceneActionEntityList.set(tempActionPosition, tempAction);
            updataData();
            tempActionPosition = -1;
          }
          break;
        }
      }
    }
  }

  /**
   * A null entity opens a new scene. IS_NEW is derived from that same null check, so the two
   * extras always agree. Transition animations are turned off.
   */
  public static void startActivity(final BaseActivity activity, final SceneTable entity) {
    Intent it = new Intent(activity, SceneActivity.class);
    it.putExtra(IS_NEW, entity == null);
    it.putExtra(SCENCE_ENTITY, entity);
    activity.startActivity(it);
    activity.overridePendingTransition(0, 0);
  }

  @Override
  public void onBackPressed() {
    finish();
    overridePendingTransition(0, 0);
  }

  //接收事件
  @Subscribe
  public void SceneEvent(SceneEvent event) {
    // Code 4 replaces mEntity and rebinds, but only when the sceneId matches the one on screen.
    // Codes 7 and 10 both close the screen.
    switch (event.getCode()) {
      case 4:
        SceneTable table = event.getSceneInfo();
        if (mEntity.sceneId.equals(table.sceneId)) {
          mEntity = table;
          updataData();
        }
        break;
      case 7:
        onBackPressed();
        break;
      case 10:
        onBackPressed();
        break;
    }
  }
}
