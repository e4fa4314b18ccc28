/*
 * Runs Android runtime-permission requests for an Activity or support Fragment host and reports
 * the outcome to an abstract callback keyed by request code. requestPermissions registers the
 * callback in the static pendingRequests map through prepareRequest, finds the permissions not yet
 * granted, and either shows an explanation dialog or asks the system. In most paths results reach
 * the host's onRequestPermissionsResult, from the system or from notifyPermissionResult, while
 * onGranted or onDenied run only when onPermissionsResult is called with the matching code, which
 * also drops the entry. Both users of the map lock on the same interned string literal.
 */
package com.sina.anime.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 动态申请权限
 *
 */

@TargetApi(23)
public class PermissionUtils {
  /**
   * Maps String.valueOf(requestCode) to the callback waiting for that code; a new request with the
   * same code replaces the earlier entry, and an entry stays until onPermissionsResult finds it.
   */
  private static HashMap<String, Object> pendingRequests =
      new HashMap<String, Object>();
  public static String[] CALENDAR_PERMISSIONS =
      new String[] {
          Manifest.permission.READ_CALENDAR,
          Manifest.permission.WRITE_CALENDAR
      };
  public static String[] CAMERA_PERMISSIONS =
      new String[] {
          Manifest.permission.CAMERA
      };
  public static String[] CONTACTS_PERMISSIONS =
      new String[] {
          Manifest.permission.READ_CONTACTS,
          Manifest.permission.WRITE_CONTACTS,
          Manifest.permission.GET_ACCOUNTS
      };
  public static String[] LOCATION_PERMISSIONS =
      new String[] {
          Manifest.permission.ACCESS_FINE_LOCATION,
          Manifest.permission.ACCESS_COARSE_LOCATION
      };
  /**
   * RECORD_AUDIO is the only permission that checkPermission re-tests against a real recorder.
   */
  public static String[] MICROPHONE_PERMISSIONS =
      new String[] {
          Manifest.permission.RECORD_AUDIO
      };
  public static String[] PHONE_PERMISSIONS =
      new String[] {
          Manifest.permission.READ_PHONE_STATE,
          Manifest.permission.CALL_PHONE,
          Manifest.permission.READ_CALL_LOG,
          Manifest.permission.WRITE_CALL_LOG,
          Manifest.permission.ADD_VOICEMAIL /* voicemail */,
          Manifest.permission.USE_SIP,
          Manifest.permission.PROCESS_OUTGOING_CALLS
      };
  public static String[] SENSOR_PERMISSIONS =
      new String[] {
          Manifest.permission.BODY_SENSORS
      };
  public static String[] SMS_PERMISSIONS =
      new String[] {
          Manifest.permission.SEND_SMS,
          Manifest.permission.RECEIVE_SMS,
          Manifest.permission.READ_SMS,
          Manifest.permission.RECEIVE_WAP_PUSH,
          Manifest.permission.RECEIVE_MMS,
      };
  public static String[] STORAGE_PERMISSIONS =
      new String[] {
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
      };

  /**
   * 是否支持android6.0动态权限申请
   */
  private static boolean isRuntimePermissionSupported() {
    // Runtime prompts exist from API 23 (M); below it, permissions declared in the manifest are
    // granted at install, so the code only reads their state.
    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
  }

  /**
   * 动态权限申请的结果回调
   */
  public abstract static class PermissionCallback {
    /**
     * These fields are filled per request by prepareRequest and requestPermissions, so one
     * callback object used for two requests at once shares one set of values.
     */
    String[] permissions;// 需要申请的权限
    String[] deniedPermissions;// 被拒绝的权限集合
    String[] rationalePermissions;// 推荐的权限集合
    String rationaleMessage;// 推荐语
    int requestCode;// 请求码
    int[] grantResults;// 最终授权结果

    /**
     * 权限通过
     */
    public abstract void onGranted(int requestCode);

    /**
     * 权限被拒绝
     */
    public abstract void onDenied(int requestCode);
  }

  /**
   * 请求动态权限
   */
  public static void requestPermissions(Context context, String[] permissions, int requestCode,
      String rationaleMessage, PermissionCallback callback) {
    // Registers the callback before any branch, so even the immediate-result paths find it when
    // onPermissionsResult runs.
    PermissionCallback permissionCallback = prepareRequest(callback, permissions, requestCode,
        rationaleMessage);
    // With no permissions the result goes out at once with the empty grantResults array, which
    // onPermissionsResult treats as granted.
    if (permissions.length == 0) {
      // 没有需要申请的权限,直接返回授权通过
      notifyPermissionResult(context, permissionCallback);
      return;
    }
    // Any other context type gets no result at all; its callback just stays in pendingRequests.
    if (context instanceof Activity || (Object) context instanceof Fragment) {
      // 支持动态权限申请
      if (isRuntimePermissionSupported()) {
        // 过滤出被拒绝的权限
        permissionCallback.deniedPermissions = filterDeniedPermissions(context, permissions);
        if (permissionCallback.deniedPermissions.length > 0) {
          // 有被拒绝的权限
          // 过滤出需要推荐的权限
          permissionCallback.rationalePermissions = filterRationalePermissions(context,
              permissionCallback.deniedPermissions);
          // A rationale is due only for permissions the user denied before without choosing not to
          // be asked again, so a first request goes straight to the system prompt.
          if (permissionCallback.rationalePermissions.length > 0) {
            showPermissionRationaleDialog(context, permissionCallback);
          } else {
            launchPermissionRequest(context, permissionCallback);
          }
        } else {
          // 没有被拒绝的权限申请,则全部返回授权通过
          permissionCallback.grantResults = new int[permissions.length];
          for (int i = 0; i < permissionCallback.grantResults.length; i++) {
            permissionCallback.grantResults[i] = PackageManager.PERMISSION_GRANTED;
          }
          notifyPermissionResult(context, permissionCallback);
        }
      } else {
        // Below API 23 the current state is read and reported right away, with no prompt.
        permissionCallback.grantResults = checkPermissionResults(context, permissions);
        notifyPermissionResult(context, permissionCallback);
      }
    }
  }

  /**
   * 过滤出拒绝的权限
   */
  private static String[] filterDeniedPermissions(Context context, String[] permissions) {
    List<String> deniedPermissions = new ArrayList<String>();
    for (String permission : permissions) {
      // Keeps the input order; RECORD_AUDIO counts as denied when the microphone test in
      // checkPermission fails even though it is granted.
      if (checkPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
        deniedPermissions.add(permission);
      }
    }
    String[] results = new String[deniedPermissions.size()];
    deniedPermissions.toArray(results);
    return results;
  }

  /**
   * 遍历所有权限并更新授权结果
   */
  private static int[] checkPermissionResults(Context context, String[] permissions) {
    // Results stay index-aligned with permissions, which onPermissionsResult relies on when
    // pairing each result with its name.
    int[] results = new int[permissions.length];
    for (int i = 0; i < results.length; i++) {
      results[i] = checkPermission(context, permissions[i]);
    }
    return results;
  }

  /**
   * 推荐权限集合
   */
  private static String[] filterRationalePermissions(Context context, String[] permissions) {
    List<String> rationalePermissions = new ArrayList<String>();
    for (String permission : permissions) {
      // Each permission is checked against the host's own shouldShowRequestPermissionRationale;
      // any other context type throws IllegalArgumentException.
      if (context instanceof Activity) {
        if (((Activity) context).shouldShowRequestPermissionRationale(permission)) {
          rationalePermissions.add(permission);
        }
      } else if ((Object) context instanceof Fragment) {
        if (((Fragment) (Object) context).shouldShowRequestPermissionRationale(permission)) {
          rationalePermissions.add(permission);
        }
      } else {
        // requestPermissions only reaches this method for an Activity or a Fragment.
        throw new IllegalArgumentException("context 只能是Activity或Fragment");
      }
    }
    String[] results = new String[rationalePermissions.size()];
    rationalePermissions.toArray(results);
    return results;
  }

  /**
   * 申请权限
   */
  private static void launchPermissionRequest(Context context,
      PermissionCallback permissionCallback) {
    // Only the not-yet-granted permissions are requested, so the system's result covers that
    // subset under the same request code.
    if (context instanceof Activity) {
      ((Activity) context).requestPermissions(permissionCallback.deniedPermissions,
          permissionCallback.requestCode);
    } else if ((Object) context instanceof Fragment) {
      ((Fragment) (Object) context).requestPermissions(permissionCallback.deniedPermissions,
          permissionCallback.requestCode);
    }
  }

  /**
   * 通知结果回调
   */
  private static void notifyPermissionResult(Context context, PermissionCallback permissionCallback) {
    if (context instanceof Activity) {
      // From API 23 the Activity's own onRequestPermissionsResult receives the locally built
      // result as the system would send it; below that an Activity implementing the compat
      // callback gets it, and any other Activity goes straight to onPermissionsResult.
      if (isRuntimePermissionSupported()) {
        ((Activity) context).onRequestPermissionsResult(
            permissionCallback.requestCode, permissionCallback.permissions,
            permissionCallback.grantResults);
      } else if (context instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
        ((ActivityCompat.OnRequestPermissionsResultCallback) context).onRequestPermissionsResult(
            permissionCallback.requestCode, permissionCallback.permissions,
            permissionCallback.grantResults);
      } else {
        onPermissionsResult(permissionCallback.requestCode, permissionCallback.permissions,
            permissionCallback.grantResults);
      }
    } else if ((Object) context instanceof Fragment) {
      ((Fragment) (Object) context).onRequestPermissionsResult(permissionCallback.requestCode,
          permissionCallback.permissions, permissionCallback.grantResults);
    }
  }

  /**
   * 展示权限申请推荐弹窗
   */
  private static void showPermissionRationaleDialog(final Context context,
      final PermissionCallback permissionCallback) {
    // The dialog builder needs an Activity, so a Fragment host supplies its own.
    Activity activity =
        (context instanceof Activity) ? (Activity) context : ((Fragment) (Object) context).getActivity();

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle("提示")
        .setMessage(permissionCallback.rationaleMessage)
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            // Cancelling (button, back key or outside tap) reports the current state without
            // prompting.
            permissionCallback.grantResults =
                checkPermissionResults(context, permissionCallback.permissions);
            notifyPermissionResult(context, permissionCallback);
          }
        })
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // dismiss does not fire the cancel listener, so confirming moves on to the system
            // prompt instead of reporting.
            dialog.dismiss();
            launchPermissionRequest(context, permissionCallback);
          }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // cancel does fire the OnCancelListener, which is how declining ends up reporting the
            // still-denied state.
            dialog.cancel();
          }
        }).show();
  }

  /**
   * 检查单个权限状态
   */
  public static int checkPermission(Context context, String permissionName) {
    // Checks for this process's own pid and uid; a granted RECORD_AUDIO is then downgraded to
    // PERMISSION_DENIED when the recorder test in isMicrophoneAvailable fails.
    int ret = context.checkPermission(permissionName, Process.myPid(), Process.myUid());
    if (Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(permissionName)
        && ret == PackageManager.PERMISSION_GRANTED) {
      if (!isMicrophoneAvailable()) {
        ret = PackageManager.PERMISSION_DENIED;
      }
    }
    return ret;
  }

  /**
   * 结果回调
   */
  public static void onPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
      // The same interned literal as in prepareRequest, so lookups and registrations exclude each
      // other.
      synchronized ("PermisstionUtil") {
          PermissionUtils.PermissionCallback savedRequest =
                  (PermissionUtils.PermissionCallback) pendingRequests.get(String.valueOf(requestCode));
          if (savedRequest != null) {
              List<String> deniedPermissions = new ArrayList<String>();
              // grantResults drives the loop, so permissions must be at least as long; any single
              // non-granted result makes the whole request denied, and an empty array counts as
              // granted.
              for (int i = 0; i < grantResults.length; i++) {
                  if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                      deniedPermissions.add(permissions[i]);
                  }
              }
              if (deniedPermissions.size() > 0) {
                  savedRequest.onDenied(requestCode);
              } else {
                  savedRequest.onGranted(requestCode);
              }
              // Removed only after the callback returns; a request code with no pending entry is
              // ignored entirely.
              pendingRequests.remove(String.valueOf(requestCode));
          }
      }
  }

  /**
   * 准备回调
   */
  private static PermissionUtils.PermissionCallback prepareRequest(PermissionUtils.PermissionCallback callback,
      String[] permissions, int requestCode, String rationaleMessage) {
      PermissionUtils.PermissionCallback savedRequest;
      synchronized ("PermisstionUtil") {
          savedRequest = callback;
          // A null callback becomes a no-op one so the rest of the flow can still store and fill
          // it.
          if (savedRequest == null) {
              savedRequest = new PermissionUtils.PermissionCallback() {
                  @Override
                  public void onGranted(int requestCode) {
                  }

                  @Override
                  public void onDenied(int requestCode) {
                  }
              };
          }
          savedRequest.permissions = permissions;
          savedRequest.requestCode = requestCode;
          savedRequest.rationaleMessage = rationaleMessage;
          // Starts empty; the zero-permission path reports this empty array, while every other
          // reporting path sets grantResults first.
          savedRequest.grantResults = new int[0];
          pendingRequests.put(String.valueOf(requestCode), savedRequest);
      }
      return savedRequest;
  }

  /**
   * 检测麦克风是否可用
   */
  private static boolean isMicrophoneAvailable() {
    boolean isMicrophoneExist = true;
    // 8000 Hz mono 16-bit PCM: the 640-byte buffer holds 320 samples, 40 ms of audio.
    int rate = 8000;
    int minBufSize = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
        AudioFormat.ENCODING_PCM_16BIT);
    byte[] pcmBuffer = new byte[320 * 2];// 一次读取的字节数
    AudioRecord mAudioRecorder = null;
    // Creating or starting the recorder can throw; the recorder, if it was built, is released and
    // the check fails.
    try {
      mAudioRecorder =
          new AudioRecord(MediaRecorder.AudioSource.DEFAULT, rate, AudioFormat.CHANNEL_IN_MONO,
              AudioFormat.ENCODING_PCM_16BIT, minBufSize);
      mAudioRecorder.startRecording();
    } catch (Exception e) {
      if (mAudioRecorder != null) {
        mAudioRecorder.release();
      }
      return false;
    }
    // A recorder that did not actually enter the recording state counts as no microphone.
    if (mAudioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
      if (mAudioRecorder != null) {
        mAudioRecorder.stop();
        mAudioRecorder.release();
      }
      return false;
    }
    // 如果录音对象和状态都没有问题检测能不能读取录音数据
    int readSize = mAudioRecorder.read(pcmBuffer, 0, 320 * 2);
    // read gives 0 or a negative error code when no audio arrives; either counts as unavailable.
    if (readSize <= 0) {
      if (mAudioRecorder != null) {
        mAudioRecorder.stop();
        mAudioRecorder.release();
      }
      return false;
    }
    // Each path after a successful start stops and releases the recorder before returning, so the
    // microphone is not left held.
    if (mAudioRecorder != null) {
      mAudioRecorder.stop();
      mAudioRecorder.release();
    }
    return isMicrophoneExist;
  }

}
