/*
 * Screen for filing a new repair request or editing an existing one. The launching Intent supplies
 * the device and place type lists, plus a RepairEntity in edit mode. The user picks a device type
 * and device, a place type and place or class, a fault type and a serviceman from one bottom
 * popup, and may type free text or attach one photo. Submitting validates the form and, if a photo
 * was picked, uploads it through MyOSS first; the handler then calls the presenter's publish or
 * update, which reads getPublishParam or getUpdateParam. A device type must be chosen before a
 * device or fault type, and a place type before a place.
 */
package net.allerex.zaomeng.repair.old;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.bean.ListItemObject;
import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.image.SelectModel;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSCallback;
import net.allerex.zaomeng.compoent_basic.oss.OSSUtils;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicChooseTextView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.ItemSelectPopupWindow;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.data.entity.RepairBaseTypeEntity;
import net.allerex.zaomeng.repair.data.entity.RepairEntity;
import net.allerex.zaomeng.repair.data.entity.RepairFlautTypeEntity;
import net.allerex.zaomeng.repair.data.entity.RepairServerManEntity;
import net.allerex.zaomeng.repair.data.response.RepairBaseTypeResponse;
import net.allerex.zaomeng.repair.old.presenter.RepairPublishPresenter;
import net.allerex.zaomeng.repair.old.view.IRepairPublishView;

/**
 * Acts as the presenter's view contract and as the single click listener for every choose field,
 * the photo and the submit button.
 */
public class RepairPublishActivity extends BaseActivity<IRepairPublishView, RepairPublishPresenter> implements
  IRepairPublishView, View.OnClickListener {

  /**
   * Request code passed in chooseImage and matched in onActivityResult, so only the photo picker's
   * result is read there.
   */
  private static final int REQUEST_CAMERA_CODE = 11;

  /**
   * 教室
   */
  public static final String CLASS_ROOM = "教室";

  /**
   * 设备
   */
  public static final String DEVICE_FLAG = "device_flag";
  /**
   * 场地
   */
  public static final String PLACE_FLAG = "place_flag";

  private BasicToolBar mToolbar;

  /**
   * 设备类别
   */
  private BasicChooseTextView mDevice;

  /**
   * 设备
   */
  private BasicChooseTextView mDeviceChild;

  /**
   * 其他设备
   */
  private BasicChooseTextView mDeviceOther;

  /**
   * 场地类别
   */
  private BasicChooseTextView mSpace;

  /**
   * 场地
   */
  private BasicChooseTextView mSpaceChild;

  /**
   * 其他空间
   */
  private BasicChooseTextView mSpaceOther;

  /**
   * 故障类型
   */
  private BasicChooseTextView mIntro;

  /**
   * 故障描述
   */
  private BasicChooseTextView mDetailIntro;

  /**
   * 指定维修人
   */
  private BasicChooseTextView mServerman;

  /**
   * 发布按钮
   */
  private Button mPublishBtn;

  /**
   * 维修图片
   */
  private BasicImageView mRepairImg;

  /**
   * Set only when the chosen place type is named CLASS_ROOM and a class is picked; place is then
   * null and classid is sent instead of placeid.
   */
  private ClassesEntity curClassRoom;

  /**
   * 优先级
   */
  private RadioGroup mPriorityGroup;
  private RadioButton mPriorityE;
  private RadioButton mPriorityG;

  /**
   * Starts true and is set to false only by showUpdateInfo; publishOrupdate, MyHandler and
   * showSuccess branch on it to choose publish or update.
   */
  private boolean isPublish = true;

  /**
   * 设备类别、场地类别集合
   */
  private List<RepairBaseTypeResponse.RepairTypeBean> deviceTypes, placeTypes;
  /**
   * Filled by showFlautData; an empty result leaves the previous list in place.
   */
  private List<RepairFlautTypeEntity> flautTypeEntities;
  /**
   * Rebuilt from the chosen type's sublist each time the popup opens, so a popup index points into
   * the same list the items were built from.
   */
  private List<RepairBaseTypeEntity> devices, places;

  /**
   * Filled by showServerMan; an empty result leaves this null and the serviceman popup shows the
   * no-data toast.
   */
  private List<RepairServerManEntity> serverManEntities;

  /**
   * Current selections; null means nothing picked, and the param builders then leave the id out or
   * fall back to repairEntity.
   */
  private RepairBaseTypeResponse.RepairTypeBean deviceType;
  private RepairBaseTypeEntity device;

  private RepairBaseTypeResponse.RepairTypeBean placeType;
  private RepairBaseTypeEntity place;

  private RepairFlautTypeEntity flault;
  private RepairServerManEntity servermain;

  /**
   * 选择图片地址
   */
  private String imagePaths;

  /**
   * 上传图片地址
   */
  private String uploadImgPath = "";

  /**
   * Changed only by the priority radio listener, including the checks showUpdateInfo makes in edit
   * mode.
   */
  private int priority = RepairStatusTab.PRIORITY_G;

  /**
   * Non-null only in edit mode; getUpdateParam reads its stored ids as fallbacks and
   * getStatusIndex reads its status.
   */
  private RepairEntity repairEntity;

  /**
   * uploadImg's success callback posts message 1 here, and handleMessage then sends the request.
   */
  MyHandler myHandler = new MyHandler(this);

  /**
   * Any checked id other than the E button, including -1 when the group is cleared, falls back to
   * PRIORITY_G.
   */
  RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
      int groupChildId = radioGroup.getCheckedRadioButtonId();
      if (groupChildId == R.id.repair_publish_ep) {
        priority = RepairStatusTab.PRIORITY_E;
      } else {
        priority = RepairStatusTab.PRIORITY_G;
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before findViewById binds views, and the type lists are read first
    // because findViewById checks them for emptiness.
    setContentView(R.layout.repair_old_publish_activity);
    // Unchecked casts of serialized extras; a missing extra gives null, which findViewById and
    // onClick treat as no data.
    deviceTypes = (List<RepairBaseTypeResponse.RepairTypeBean>) getIntent().getSerializableExtra(DEVICE_FLAG);
    placeTypes = (List<RepairBaseTypeResponse.RepairTypeBean>) getIntent().getSerializableExtra(PLACE_FLAG);
    devices = new ArrayList<RepairBaseTypeEntity>();
    places = new ArrayList<RepairBaseTypeEntity>();
    findViewById();

    repairEntity = (RepairEntity) getIntent().getSerializableExtra("repair_bean");
    if (repairEntity != null) {
      //更新输入显示
      mToolbar.setTitle(R.string.repair_update_actionbar_title);
      // Runs after findViewById because it writes into the bound views and checks radio buttons
      // whose listener is already set.
      showUpdateInfo(repairEntity);
    } else {
      mToolbar.setTitle(R.string.repair_publish_actionbar_title);
    }

    // Requested in both modes; the list arrives through showServerMan.
    presenter.getServerman();
  }

  /**
   * Binds the views and wires listeners. mDeviceOther, mSpaceOther and mDetailIntro get no click
   * listener; they are read as text through getEditeText.
   */
  private void findViewById() {
    mToolbar = (BasicToolBar) findViewById(R.id.repair_publish_toolbar);
    setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
    mDevice = (BasicChooseTextView) findViewById(R.id.repair_publish_device);
    mDeviceChild = (BasicChooseTextView) findViewById(R.id.repair_publish_device_child);
    mDeviceOther = (BasicChooseTextView) findViewById(R.id.repair_publish_device_other);
    mSpace = (BasicChooseTextView) findViewById(R.id.repair_publish_space);
    mSpaceChild = (BasicChooseTextView) findViewById(R.id.repair_publish_space_child);
    mSpaceOther = (BasicChooseTextView) findViewById(R.id.repair_publish_space_other);
    mIntro = (BasicChooseTextView) findViewById(R.id.repair_publish_intro);
    mDetailIntro = (BasicChooseTextView) findViewById(R.id.repair_publish_detail_intro);
    mServerman = (BasicChooseTextView) findViewById(R.id.repair_publish_serverman);
    mPublishBtn = (Button) findViewById(R.id.repair_bottom_publish_btn);
    mRepairImg = (BasicImageView) findViewById(R.id.repair_publish_pic);
    mPriorityGroup = (RadioGroup) findViewById(R.id.repair_publish_priority_rg);
    mPriorityE = (RadioButton) findViewById(R.id.repair_publish_ep);
    mPriorityG = (RadioButton) findViewById(R.id.repair_publish_gp);
    mPriorityGroup.setOnCheckedChangeListener(onCheckedChangeListener);

    mDevice.setOnClickListener(this);
    mDeviceChild.setOnClickListener(this);
    mSpace.setOnClickListener(this);
    mSpaceChild.setOnClickListener(this);
    mIntro.setOnClickListener(this);
    mServerman.setOnClickListener(this);
    mRepairImg.setOnClickListener(this);
    mPublishBtn.setOnClickListener(this);

    // An empty or missing type list shows a tip on the label, and onClick then returns without
    // opening a popup.
    if (CollUtils.isNull(deviceTypes)) {
      mDevice.setContentText(R.string.repair_no_choose_data_tips);
    }

    if (CollUtils.isNull(placeTypes)) {
      mSpace.setContentText(R.string.repair_no_choose_data_tips);
    }
  }

  /**
   * Each of device, place and fault needs either a picked type or free text. Example: no device
   * type but text typed in the other-device field passes the first check; with both empty, a toast
   * is shown and false is returned.
   */
  private boolean checkInfo() {
    if (deviceType == null && StringUtils.isNull(getOtherDevice())) {
      AppToast.showToast(R.string.repair_publish_device_empty);
      return false;
    }

    if (placeType == null && StringUtils.isNull(getDetailPlace())) {
      AppToast.showToast(R.string.repair_publish_place_empty);
      return false;
    }

    if (flault == null && StringUtils.isNull(getDetailIntro())) {
      AppToast.showToast(R.string.repair_publish_intro_empty);
      return false;
    }

    return true;
  }

  @Override
  public JsonObject getPublishParam() {
    // Only picked ids are added; the three free-text fields, the image URL, priority and the login
    // name are always sent, the text possibly empty.
    JsonObject paramObject = new JsonObject();
    if (curClassRoom != null) {
      // classid appears only when a class was picked under the CLASS_ROOM place type.
      paramObject.addProperty("classid", curClassRoom.getId());
    }
    paramObject.addProperty("equipmentAddress", getDetailPlace());//其他场地

    if (device != null) {
      paramObject.addProperty("equipmentid", device.getId());//设备Id
    }

    if (deviceType != null) {
      paramObject.addProperty("equipmenttypeid", deviceType.getId());//设备类别Id
    }

    paramObject.addProperty("faultDescription", getDetailIntro());//故障描述

    if (flault != null) {
      paramObject.addProperty("faultid", flault.getId());//故障类型
    }

    paramObject.addProperty("otherequipment", getOtherDevice());//其他设备
    paramObject.addProperty("picsummary", uploadImgPath);//图片存放位置

    if (place != null) {
      paramObject.addProperty("placeid", place.getId());//场地Id
    }

    if (placeType != null) {
      paramObject.addProperty("placetypeid", placeType.getId());//场地类别Id
    }

    paramObject.addProperty("priority", priority);
    paramObject.addProperty("repairman", getLoginUser().getLoginName());

    // Name and id are sent together, and only when a serviceman was picked.
    if (servermain != null) {
      paramObject.addProperty("specifiedserviceman", servermain.getName());//指定维修人
      paramObject.addProperty("specifiedservicemanid", servermain.getId());
    }
    return paramObject;
  }

  /**
   * Update request. Every id that has not been picked in this session falls back to the value
   * stored in repairEntity, so an edit never drops an existing link, except the device, place and
   * class of a device or place type switched in this session. Requires repairEntity to be
   * non-null, which holds only in edit mode.
   */
  @Override
  public JsonObject getUpdateParam() {
    JsonObject paramObject = new JsonObject();
    paramObject.addProperty("id", repairEntity.getId());

    // Only the update request carries conductor, set to the same login name as repairman.
    paramObject.addProperty("conductor", getLoginUser().getLoginName());

    if (curClassRoom != null) {
      paramObject.addProperty("classid", curClassRoom.getId());
    } else {
      paramObject.addProperty("classid", repairEntity.getClassid());
    }

    paramObject.addProperty("equipmentAddress", getDetailPlace());//其他场地

    if (device != null) {
      paramObject.addProperty("equipmentid", device.getId());//设备Id
    } else {
      paramObject.addProperty("equipmentid", repairEntity.getEquipmentid());
    }

    if (deviceType != null) {
      paramObject.addProperty("equipmenttypeid", deviceType.getId());//设备类别Id
    } else {
      paramObject.addProperty("equipmenttypeid", repairEntity.getEquipmenttypeid());
    }

    paramObject.addProperty("faultDescription", getDetailIntro());//故障描述

    if (flault != null) {
      paramObject.addProperty("faultid", flault.getId());//故障类型
    } else {
      paramObject.addProperty("faultid", repairEntity.getFaultid());
    }

    paramObject.addProperty("otherequipment", getOtherDevice());//其他设备
    // A photo uploaded in this session replaces the stored one; otherwise the stored image path is
    // sent again.
    paramObject.addProperty("picsummary", StringUtils.isNull(uploadImgPath) ? repairEntity.getPicsummary() : uploadImgPath);//图片存放位置

    if (place != null) {
      paramObject.addProperty("placeid", place.getId());//场地Id
    } else {
      paramObject.addProperty("placeid", repairEntity.getPlaceid());
    }

    if (placeType != null) {
      paramObject.addProperty("placetypeid", placeType.getId());//场地类别Id
    } else {
      paramObject.addProperty("placetypeid", repairEntity.getPlacetypeid());
    }

    paramObject.addProperty("priority", priority);
    paramObject.addProperty("repairman", getLoginUser().getLoginName());

    if (servermain != null) {
      paramObject.addProperty("specifiedserviceman", servermain.getName());//指定维修人
      paramObject.addProperty("specifiedservicemanid", servermain.getId());
    } else {
      paramObject.addProperty("specifiedserviceman", repairEntity.getSpecifiedserviceman());
      paramObject.addProperty("specifiedservicemanid", repairEntity.getSpecifiedservicemanid());
    }

    return paramObject;
  }

  @Override
  public void showSuccess() {
    // Closes any open list screen and starts a fresh one, passing the tab to show in the
    // update_repair extra.
    AppToast.showToast(isPublish ? R.string.repair_publish_success : R.string.repair_update_success);
    Utils.finishActivity(RepairActivity.class);
    Intent intent = new Intent(this, RepairActivity.class);
    int tabIndex = 0;
    // A new request opens tab 0, or tab 1 when a serviceman was assigned; an edit opens the tab
    // matching the stored status and also closes the detail screen.
    if (isPublish) {//发布成功
      if (servermain != null) {//指定维修
        tabIndex = 1;
      }
    } else {//修改成功
      tabIndex = getStatusIndex();
      Utils.finishActivity(RepairDetailActivity.class);
    }

    intent.putExtra("update_repair", tabIndex);
    startActivity(intent);
    finish();
  }

  /**
   * 获取维修状态
   *
   * @return 状态
   */
  private int getStatusIndex() {
    // Maps status "1" to "6" onto tabs 0 to 5; any other value keeps 0. Example: status "3" gives
    // tab 2.
    int statusValue = 0;

    switch (repairEntity.getStatus()) {
      case "1":
        statusValue = 0;
        break;
      case "2":
        statusValue = 1;
        break;
      case "3":
        statusValue = 2;
        break;
      case "4":
        statusValue = 3;
        break;
      case "5":
        statusValue = 4;
        break;
      case "6":
        statusValue = 5;
        break;
    }
    return statusValue;
  }

  @Override
  public int getDeviceId() {
    // Returns 0 when no device is picked.
    if (device == null) {
      return 0;
    }
    return device.getId();
  }

  @Override
  public String getServerCode() {
    return RightConstants.Repair.GZSZWXR.toString();
  }

  @Override
  public void showFlautData(List<RepairFlautTypeEntity> flautTypeEntities) {
    // An empty list only shows a tip on the description field and keeps any earlier fault list.
    if (CollUtils.isNull(flautTypeEntities)) {
      mDetailIntro.setContentText(R.string.repair_no_choose_data_tips);
      return;
    }
    this.flautTypeEntities = flautTypeEntities;
  }

  @Override
  public void showServerMan(List<RepairServerManEntity> serverManEntities) {
    // An empty list shows a tip on the serviceman field and keeps serverManEntities unchanged.
    if (CollUtils.isNull(serverManEntities)) {
      mServerman.setContentText(R.string.repair_no_choose_data_tips);
      return;
    }
    this.serverManEntities = serverManEntities;
  }

  @Override
  public void onClick(View v) {
    //关闭软键盘
    InputMethodManager manager = (InputMethodManager) getSystemService(RepairPublishActivity.INPUT_METHOD_SERVICE);
    // Every view in a window shares its window token, so this hides the keyboard whichever text
    // field had focus.
    manager.hideSoftInputFromWindow(mDeviceOther.getEditeText().getWindowToken(), 0);

    // Popup types: 1 device type, 2 device, 3 place type, 4 place, 5 fault type, 6 serviceman.
    // Devices and fault types need a device type first; places need a place type.
    if (v.getId() == R.id.repair_publish_device) {//设备类别
      //展示设备列表
      if (CollUtils.isNull(deviceTypes)) return;
      showChooseView(1);
    } else if (v.getId() == R.id.repair_publish_device_child) {//展示设备kind
      if (deviceType == null) {
        AppToast.showToast(R.string.repair_publish_device_tips);
        return;
      }
      showChooseView(2);
    } else if (v.getId() == R.id.repair_publish_space) {//场地种类
      if (CollUtils.isNull(placeTypes)) return;
      showChooseView(3);
    } else if (v.getId() == R.id.repair_publish_space_child) {//场地
      if (placeType == null) {
        AppToast.showToast(R.string.repair_publish_place_tips);
        return;
      }
      showChooseView(4);
    } else if (v.getId() == R.id.repair_publish_intro) {//故障类型
      if (deviceType == null) {//设备类别为空
        AppToast.showToast(R.string.repair_publish_flaut_tips);
        return;
      }
      showChooseView(5);
    } else if (v.getId() == R.id.repair_publish_serverman) {//指定维修人
      showChooseView(6);
    } else if (v.getId() == R.id.repair_bottom_publish_btn) {//发布
      publishOrupdate();
    } else if (v.getId() == R.id.repair_publish_pic) {//本地相册
      chooseImage();
    }
  }

  /**
   * Builds the items, shows a toast instead of a popup when there are none, and maps the clicked
   * index back into the list the items came from.
   */
  private void showChooseView(final int type) {
    List<ListItemObject> listItemObjects = getListItemObjects(type);
    if (CollUtils.isNull(listItemObjects)) {
      AppToast.showToast("暂无数据可选");
      return;
    }
    final ItemSelectPopupWindow.Builder builder = new ItemSelectPopupWindow.Builder(this);
    builder.setOnItemClickListener(new ItemSelectPopupWindow.OnItemClickListener() {
      @Override
      public void onItemClickListener(int index) {
        if (type == 1) {//设备类别;
          deviceType = deviceTypes.get(index);
          mDevice.setContentText(deviceType.getName());

          // The device label and the device field are cleared, since the device belongs to the
          // previous type.
          mDeviceChild.setContentText("");
          device = null;
          if (repairEntity != null) {
            // An edit does not fall back to the stored device of the previous type either.
            repairEntity.setEquipmentid(0);
          }
          // Fault types are requested again after a device type or device pick, so the choices
          // follow the new selection; flault itself is kept until another one is picked.
          presenter.getFlaut();
        } else if (type == 2) {//设备
          device = devices.get(index);
          mDeviceChild.setContentText(device.getName());
          presenter.getFlaut();
        } else if (type == 3) {//场地类型
          placeType = placeTypes.get(index);
          mSpace.setContentText(placeType.getName());

          mSpaceChild.setContentText("");
          place = null;
          curClassRoom = null;
          if (repairEntity != null) {
            // An edit does not fall back to the stored place or class of the previous type either.
            repairEntity.setPlaceid(0);
            repairEntity.setClassid(0);
          }
        } else if (type == 4) {//场地
          // Reads the class list again and relies on it being in the same order as when the popup
          // was built.
          String placeChoose = placeType.getName();
          if (placeChoose.equals(CLASS_ROOM)) {
            List<ClassesEntity> classesEntities = ClassService.getInstance().getDataList();
            curClassRoom = classesEntities.get(index);
            mSpaceChild.setContentText(classesEntities.get(index).getClassname());
            builder.dismiss();
            // Returns early after clearing place. The class is sent as classid through
            // curClassRoom.
            place = null;
            return;
          }

          // A non-class place clears curClassRoom, so classid is no longer sent.
          curClassRoom = null;
          place = places.get(index);
          mSpaceChild.setContentText(place.getName());
        } else if (type == 5) {//故障类别
          flault = flautTypeEntities.get(index);
          mIntro.setContentText(flault.getName());
        } else if (type == 6) {//指定维修人
          servermain = serverManEntities.get(index);
          mServerman.setContentText(servermain.getName());
        }
        // Closes the popup for every type except the class branch, which closes it before
        // returning.
        builder.dismiss();
      }
    });

    builder.setList(listItemObjects);
    builder.setShowCancel(true);
    builder.setGravity(Gravity.BOTTOM);
    // Anchored to the submit button and shown from the bottom with a cancel option.
    builder.show(mPublishBtn);
  }

  /**
   * 获取选项集合
   *
   * @param type 选项类别
   * @return 选项集合
   */
  @NonNull
  private List<ListItemObject> getListItemObjects(int type) {
    // Each item's id is its list position. Types 2 and 4 refill devices or places from the chosen
    // type's sublist first, so the click handler indexes the same contents.
    List<ListItemObject> objects = new ArrayList<>();
    if (type == 1) {//设备类别
      for (int i = 0, size = deviceTypes.size(); i < size; i++) {
        RepairBaseTypeResponse.RepairTypeBean repairTypeBean = deviceTypes.get(i);
        objects.add(new ListItemObject(i, repairTypeBean.getName()));
      }
    } else if (type == 2) {//设备
      if (deviceType != null || !CollUtils.isNull(deviceType.getList())) {
        if (!CollUtils.isNull(devices)) {
          devices.clear();
        }

        // devices is already cleared here, so a type without a sublist yields no items and the
        // caller shows the no-data toast.
        if (!CollUtils.isNull(deviceType.getList())) {
          devices.addAll(deviceType.getList());
        } else {
          return objects;
        }
        for (int i = 0, size = devices.size(); i < size; i++) {
          RepairBaseTypeEntity repairBaseTypeEntity = devices.get(i);
          objects.add(new ListItemObject(i, repairBaseTypeEntity.getName()));
        }
      }
    } else if (type == 3) {//场地种类
      for (int i = 0, size = placeTypes.size(); i < size; i++) {
        RepairBaseTypeResponse.RepairTypeBean repairTypeBean = placeTypes.get(i);
        objects.add(new ListItemObject(i, repairTypeBean.getName()));
      }
    } else if (type == 4) {//场地
      String placeChoose = placeType.getName();
      if (placeChoose.equals(CLASS_ROOM)) {//教室
        // Classes come from ClassService, not from the place type's sublist.
        List<ClassesEntity> classesEntities = ClassService.getInstance().getDataList();
        if (!CollUtils.isNull(classesEntities)) {
          for (int i = 0, size = classesEntities.size(); i < size; i++) {
            ClassesEntity classesEntity = classesEntities.get(i);
            objects.add(new ListItemObject(i, classesEntity.getClassname()));
          }
        }
      } else {
        // When the type has no sublist, places keeps its old contents, but no items are returned,
        // so the popup is never shown.
        if (!CollUtils.isNull(placeType.getList())) {
          if (!CollUtils.isNull(places)) {
            places.clear();
          }
          places.addAll(placeType.getList());

          for (int i = 0, size = places.size(); i < size; i++) {
            RepairBaseTypeEntity placeEntity = places.get(i);
            objects.add(new ListItemObject(i, placeEntity.getName()));
          }
        }
      }
    } else if (type == 5) {//故障类别
      // Empty until the presenter's fault list has arrived through showFlautData.
      if (!CollUtils.isNull(flautTypeEntities)) {
        for (int i = 0, size = flautTypeEntities.size(); i < size; i++) {
          RepairFlautTypeEntity flautTypeEntity = flautTypeEntities.get(i);
          objects.add(new ListItemObject(i, flautTypeEntity.getName()));
        }
      }
    } else if (type == 6) {//维修人
      if (!CollUtils.isNull(serverManEntities)) {
        for (int i = 0, size = serverManEntities.size(); i < size; i++) {
          RepairServerManEntity serverManEntity = serverManEntities.get(i);
          objects.add(new ListItemObject(i, serverManEntity.getName()));
        }
      }
    }
    return objects;
  }

  public void publishOrupdate() {
    // Checks network, then the form, then shows the progress dialog. With a picked photo the
    // request is sent only after the upload succeeds; otherwise it is sent at once.
    if (NetworkUtils.isConnected()) {
      if (checkInfo()) {
        tipsProgressDialog(getString(R.string.repair_info_submit_tips));
        if (!StringUtils.isNull(imagePaths)) {
          uploadImg();
        } else {
          if (isPublish) {
            presenter.publish();
          } else {
            presenter.update();
          }
        }
      }
    } else {
      AppToast.showToast(R.string.basic_cannot_connect);
    }
  }

  /**
   * Inner class, so it reads isPublish and presenter from the enclosing activity; the message's
   * what and contents are ignored.
   */
  class MyHandler extends BasicHandler<RepairPublishActivity> {

    public MyHandler(RepairPublishActivity repairPublishActivity) {
      super(repairPublishActivity);
    }

    @Override
    public void handleMessage(RepairPublishActivity repairPublishActivity, Message msg) {
      super.handleMessage(repairPublishActivity, msg);
      // A null activity skips the request.
      if (repairPublishActivity != null) {
        if (isPublish) {
          presenter.publish();
        } else {
          presenter.update();
        }
      }
    }
  }

  public void uploadImg() {
    // Only a path picked in this session is uploaded; in edit mode the stored image is not
    // uploaded again.
    MyOSS.getInstance().uploadImg(imagePaths, new OSSCallback() {
      @Override
      public void onFailure(String failMsg) {
        // The OSS thread has no looper for a toast, so tips runs on the main thread.
        runOnUiThread(() -> tips(getString(R.string.basic_upload_failed)));
      }

      @Override
      public void onProgress(long progress, long total) {

      }

      @Override
      public void onSuccess(String imgUrl) {
        // Stored before posting so the param builders read the new URL when the request runs.
        uploadImgPath = imgUrl;
        myHandler.sendEmptyMessage(1);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Checks request code, result code and data before reading the picker's selection.
    if (data != null && requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK) {
      ArrayList<String> paths = data.getStringArrayListExtra("select_result");
      if (CollUtils.isNull(paths)) {
        AppToast.showToast("图片添加失败");
        return;
      }

      // Only the first path is used; the picker allows one photo anyway.
      imagePaths = paths.get(0);
      File file = new File(imagePaths);
      // imagePaths is already set, so a missing file still gets uploaded on submit even though no
      // preview is shown.
      if (file.exists()) {
        setRepairImg(file);
      }
    }
  }

  public void chooseImage() {
    // Passes the current pick so the picker shows it as selected.
    ArrayList<String> selectedPhotos = new ArrayList<String>();
    if (!StringUtils.isNull(imagePaths)) {
      selectedPhotos.add(imagePaths);
    }

    PhotoPickerIntent intent = new PhotoPickerIntent(this);
    intent.setSelectModel(SelectModel.MULTI);
    intent.setShowCarema(true); // 是否显示拍照
    // Caps the selection at one photo although the picker runs in MULTI mode.
    intent.setMaxTotal(1); // 最多选择照片数量
    intent.setSelectedPaths(selectedPhotos); // 已选中的照片地址， 用于回显选中状态
    startActivityForResult(intent, REQUEST_CAMERA_CODE);
  }

  private void setRepairImg(File file) {
    Bitmap bitmap = ImageUtil.decodeFile(file);
    mRepairImg.setImageBitmap(bitmap);
  }

  public String getOtherDevice() {
    // Trimmed, so surrounding spaces are neither sent nor counted as content by checkInfo.
    return mDeviceOther.getEditeText().getText().toString().trim();
  }

  public String getDetailPlace() {
    return mSpaceOther.getEditeText().getText().toString().trim();
  }

  public String getDetailIntro() {
    return mDetailIntro.getEditeText().getText().toString().trim();
  }

  /**
   * 数据回显
   * @param repairEntity 维修对象
   */
  public void showUpdateInfo(RepairEntity repairEntity) {
    isPublish = false;
    if (repairEntity.getEquipmenttypeid() > 0) {//设备种类
      deviceType = new RepairBaseTypeResponse.RepairTypeBean();
      deviceType.setId(repairEntity.getEquipmenttypeid());
      deviceType.setName(repairEntity.getEquipmentTypeName());
      mDevice.setContentText(repairEntity.getEquipmentTypeName());
    }

    if (repairEntity.getEquipmentid() > 0) {//设备
      device = new RepairBaseTypeEntity();
      device.setId(repairEntity.getEquipmentid());
      device.setName(repairEntity.getEquipmentname());
      mDeviceChild.setContentText(repairEntity.getEquipmentname());
    }

    if (!StringUtils.isNull(repairEntity.getOtherequipment())) {//其他设备
      mDeviceOther.setContentText(repairEntity.getOtherequipment());
    }

    if (repairEntity.getPlacetypeid() > 0) {//场地种类
      placeType = new RepairBaseTypeResponse.RepairTypeBean();
      placeType.setId(repairEntity.getPlacetypeid());
      placeType.setName(repairEntity.getPlaceTypeName());
      mSpace.setContentText(repairEntity.getPlaceTypeName());
    }

    if (repairEntity.getPlaceid() > 0) {//场地
      place = new RepairBaseTypeEntity();
      place.setId(repairEntity.getPlaceid());
      place.setName(repairEntity.getPlacename());
      mSpaceChild.setContentText(repairEntity.getPlacename());
    }

    if (!StringUtils.isNull(repairEntity.getEquipmentAddress())) {//其他空间
      mSpaceOther.setContentText(repairEntity.getEquipmentAddress());
    }

    if (repairEntity.getFaultid() > 0) {//故障类型
      flault = new RepairFlautTypeEntity();
      flault.setId(repairEntity.getFaultid());
      flault.setName(repairEntity.getFaultname());
      mIntro.setContentText(repairEntity.getFaultname());
    }

    if (!StringUtils.isNull(repairEntity.getFaultDescription())) {//故障描述

      mDetailIntro.setContentText(repairEntity.getFaultDescription());
    }

    if (!StringUtils.isNull(repairEntity.getSpecifiedservicemanid())) {//指定维修人
      servermain = new RepairServerManEntity();
      // The stored serviceman id is a string and is parsed into the entity's int id.
      servermain.setId(Integer.parseInt(repairEntity.getSpecifiedservicemanid()));
      servermain.setName(repairEntity.getSpecifiedserviceman());
      mServerman.setContentText(repairEntity.getSpecifiedserviceman());
    }

    String pickUrl = repairEntity.getPicsummary();
    // Shown only when the stored URL contains OSSUtils.ALI_PATH; that part is swapped for
    // ALI_IMAGE_PATH and a fixed suffix is appended.
    if (!StringUtils.isNull(pickUrl) && pickUrl.contains(OSSUtils.ALI_PATH)) {
      String imgUrl = pickUrl.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH) + "@200h_200w_0e";
      mRepairImg.setUrl(imgUrl, 0);
    }

    // Checking a button fires the group listener, so this also sets priority to the stored value.
    if (Integer.parseInt(repairEntity.getPriority()) == RepairStatusTab.PRIORITY_E) {//优先级
      mPriorityE.setChecked(true);
      mPriorityG.setChecked(false);
    } else {
      mPriorityE.setChecked(false);
      mPriorityG.setChecked(true);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Analytics page tracking, paired with onPageEnd in onPause.
    MobclickAgent.onPageStart("RepairPublishActivity");
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("RepairPublishActivity");
    MobclickAgent.onPause(this);
  }

  @Override
  public void loading() {

  }

  @Override
  public void tips(String message) {
    // Dismissing first means every error message also ends the submit wait.
    dismissDialog();
    AppToast.showToast(message);
  }

  @Override
  protected RepairPublishPresenter createPresenter() {
    // The presenter gets this activity as its view, so it can read the params and call the show
    // methods.
    return new RepairPublishPresenter(this);
  }
}
