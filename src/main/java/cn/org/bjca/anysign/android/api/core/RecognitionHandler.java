/*
 * Handler that drives the comment dialog's edit box from posted message codes. Code 1 wraps a
 * rendered character bitmap in a tagged image span and inserts or appends it at the cursor slot.
 * Code 2 finds the spans on either side of a position and hands them to the dialog. Codes 3 to 5
 * show prompts, and code 6 either starts a RecognitionThread or posts an outcome directly to
 * invalidateHandler. Every written character takes four characters of text, the placeholder
 * "face", so offsets divided by 4 give slot indexes, and span tags follow slot order.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.Toast;

import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;
import cn.org.bjca.anysign.core.UI.BJCAAnySignTaggedImageSpan;

class RecognitionHandler extends Handler{

  RecognitionHandler(CommentView dialog) {
    this.dialog = dialog;
  }

  final CommentView dialog;

  @Override
  public void handleMessage(Message msg) {
    if (msg == null) {
      return;
    }
    switch (msg.what) {
      case 1:
        // 创建图片，将处理过的bitmap通过BJCAAnySignTaggedImageSpan嵌入Spannable中
        BJCAAnySignTaggedImageSpan span = new BJCAAnySignTaggedImageSpan(
                dialog.context,
                (Bitmap) msg.obj);
        // 创建SpannableString作为占位符文本
        SpannableString ss = new SpannableString("face");

        // 获取光标所在位置
        int i = dialog.inputEditText.getSelectionStartWithoutLineBreak();
        // i ignores line breaks and chooses the slot. top is the raw cursor, used to tell an
        // insertion in the middle from one at the end.
        int top = dialog.inputEditText.getSelectionStart();
        Editable editableText = dialog.inputEditText.getEditableText();

        int index = i / 4;

        // 如果光标已经再最后一个字符了
        if (index == (dialog.lineCount - 1)) {
          dialog.bodyTextView.setText("输入完成！");
        }

        // Inserting in the middle shifts the tags of the spans at or after this slot up by one,
        // keeping tags in slot order.
        if (top >= 0 && top < dialog.inputEditText.length()) {
          // 添加标签
          span.tag = index;

          BJCAAnySignTaggedImageSpan[] images = editableText.getSpans(0, editableText.length(), BJCAAnySignTaggedImageSpan.class);

          // For example, with tags 0, 1, 2 and an insertion at slot 1, the old spans become 0, 2,
          // 3 and the new span takes 1.
          for (int k = 0; k < images.length; k++) {
            if (images[k].tag >= span.tag) {
              images[k].tag++;
            }
          }

          // 设置ImageSpan
          ss.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          dialog.inputEditText.insert(i, ss);
          //刷新编辑条内容
          dialog.updateEditBarText();
        } else {
          // 设置tag，index的位置
          span.tag = index;
          // 设置ImageSpan
          ss.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

          dialog.inputEditText.appendSpan(ss);
        }

        // In portrait mode the canvas content is kept as a snapshot in the stroke view before the
        // canvas is cleared.
        if (dialog.portraitMode) {
          dialog.strokeView.addSnapshot(dialog.drawView.snapshot());
        }

        // 清空画布内容
        if (null != dialog.drawView) {
          dialog.drawView.clear();
        }
        break;

      case 2:
        int initIndex = ((Integer) msg.obj).intValue();
        Editable editable = dialog.inputEditText.getEditableText();

        // 初始值
        BJCAAnySignTaggedImageSpan[] images = editable
                .getSpans(0, editable.length(), BJCAAnySignTaggedImageSpan.class);

        // 按tag排序
        for (int j = 0; j < images.length; j++) {
          // This is a selection sort by ascending tag: each inner pass swaps any smaller tag into
          // position j, leaving the array in tag order.
          for (int k = j; k < images.length; k++) {
            BJCAAnySignTaggedImageSpan curImage = images[j];
            if (images[k].tag < curImage.tag) {
              images[j] = images[k];
              images[k] = curImage;
            }
          }
        }
        // The offset becomes a slot. Slot 0 has no left neighbour and slot images.length has no
        // right one; for example, with 3 spans and offset 12 the pair is images[2] and null.
        int index1 = initIndex / 4;
        if (images.length == 0 || initIndex < 0 || index1 < 0) {// 一个都没有
          break;
        }
        if (index1 == 0) {// 第一个
          dialog.setOnFinishListener(null, images[index1]);
        } else if (index1 == images.length) {// 最后一个
          dialog.setOnFinishListener(images[index1 - 1], null);
        } else {
          dialog.setOnFinishListener(images[index1 - 1], images[index1]);
        }
        break;
      case 3:
        // 清空画布内容
        if (null != dialog.drawView) {
          dialog.drawView.clear();
        }
        Toast.makeText(this.dialog.context, "请在输入框内输入", Toast.LENGTH_LONG).show();
        break;
      case 4:

        Toast.makeText(this.dialog.context, "您已输入完毕", Toast.LENGTH_LONG).show();

        // 清空画布内容
        if (null != dialog.drawView) {
          dialog.drawView.clear();
        }
        dialog.backgroundTextView.setText("");
        break;
      case 5:
        Toast.makeText(this.dialog.context, "请您将确认信息输入完毕",
                Toast.LENGTH_LONG).show();
        break;
      case 6:
        int initIndex1 = dialog.inputEditText.getSelectionStartWithoutLineBreak();
        int inputIndex1 = initIndex1 / 4;

        StringBuilder recordBuffer = dialog.drawView.getRecordBuffer();
        recordBuffer.append("-1,");
        recordBuffer.append("0,");
        recordBuffer.append("-1");
        recordBuffer.append(",");
        recordBuffer.append("-1");


        if (recordBuffer.length() < 10) {
          this.dialog.invalidateHandler.sendEmptyMessage(3);
        } else {
          // 判断当前网络环境
          if (BJCAAnySignOCRObj.getSingleton().isNetworkAvailable(dialog.context)) {
            // The character to check is the one in contentText at the cursor slot; for example,
            // slot 2 takes subSequence(2, 3).
            String input = dialog.contentText.subSequence(inputIndex1, inputIndex1 + 1).toString();// 获取要识别的汉字
            // 转格式
            if (GenUtil.format(input).equals("")) {
              // 无需识别，直接插入手写内容
              this.dialog.invalidateHandler.sendEmptyMessage(1);
              break;
            }
            // 提交给识别库
            new RecognitionThread(this, recordBuffer, input).start();
          } else {
            // 无可用网络
            this.dialog.invalidateHandler.sendEmptyMessage(2);
          }
        }
        break;
    }
    super.handleMessage(msg);
  }
}
