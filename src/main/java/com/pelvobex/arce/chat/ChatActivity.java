/*
 * Shows one conversation. onCreate reads the chat id and name from the launching Intent, marks the
 * chat as open in the chat manager, clears its unread count and loads the latest stored messages
 * into a RecyclerView. Outgoing text, voice and image messages are first saved locally through
 * saveAndSendMessage and appended to the list, then uploaded through the API client.
 * SendMessageCallback moves each message to loading, then normal or failure, and stores the server
 * id and url. Pull-to-refresh prepends older pages keyed by oldestMessageId, EventBus events
 * append new messages, and the autoScroll flag decides whether new items move the list to its end.
 */
package com.pelvobex.arce.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.bean.ChatAdapterItemInfo;
import com.pelvobex.arce.bean.ChatPlusItemInfo;
import com.pelvobex.arce.bean.UserInfo;
import com.pelvobex.arce.bean.dao.ChatMessageInfo;
import com.pelvobex.arce.bean.dao.ChatUserInfo;
import com.pelvobex.arce.event.ChatMessageListBox;
import com.pelvobex.arce.event.ChatMessageListHolder;
import com.pelvobex.arce.event.ChatUserListHolder;
import com.pelvobex.arce.chat.adapter.ChatAdapter;
import com.pelvobex.arce.chat.adapter.PlusAdapter;
import com.pelvobex.arce.media.AudioRecorder;
import com.pelvobex.arce.media.ImageCaptureHelper;
import com.pelvobex.arce.view.audio.AudioRecorderButton;
import com.pelvobex.arce.visiting.VisitingCardActivity;
import com.pelvobex.core.activity.BaseActivity;
import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.callback.ErrorCallback;
import com.pelvobex.core.callback.ErrorDispatcher;
import com.pelvobex.core.ui.FixedHeightRecyclerView;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.RecyclerController;
import com.pelvobex.core.util.DeviceUtils;
import com.pelvobex.core.util.FileUtils;
import com.pelvobex.core.util.ImageUtils;
import com.pelvobex.core.util.LogUtil;
import com.pelvobex.core.util.MultipartUtils;
import com.pelvobex.core.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Launched through start(), which puts only INTENT_CHAT_ID and INTENT_CHAT_NAME. headerIcon is
 * read from INTENT_CHAT_HEADER_ICON and stays null when that extra is absent.
 */
public class ChatActivity extends BaseActivity<ArceApplication> {

	@BindView(R.id.voice)
	AudioRecorderButton voice;

	@BindView(R.id.title)
	TextView title;

	@BindView(R.id.input)
	EditText input;

	@BindView(R.id.chat_list)
	RecyclerView recyclerView;

	@BindView(R.id.swipe_refresh)
	SwipeRefreshLayout swipeRefreshLayout;

	@BindView(R.id.plus_btn)
	View plusBtn;

	@BindView(R.id.send_btn)
	View sendBtn;

	@BindView(R.id.plus_list)
	FixedHeightRecyclerView plusList;

	/**
	 * Target file for the camera. It is set when the camera item of the plus panel is chosen, read
	 * by onPhotoTaken and cleared when the capture is cancelled.
	 */
	private String tempImagePath;
	private ChatAdapter chatAdapter;

	private String chatId;
	private String chatName;
	private String headerIcon;

	private UserInfo currentUser;

	/**
	 * True while the keyboard input is shown and the voice button hidden. Only the switch_type
	 * click flips it.
	 */
	private boolean isTextMode = true;
	/**
	 * Starts true, so messages added before the user scrolls move the list to its end.
	 */
	private boolean autoScroll = true;

	/**
	 * Paging cursor for loadOlderMessages. After each non-empty page it becomes the daoId of that
	 * page's first item; an empty page leaves it unchanged, so the next pull repeats the same
	 * query.
	 */
	private Long oldestMessageId = 1L;
	/**
	 * Page size for loadMessagesBefore. Each pull-to-refresh asks for at most 10 older messages.
	 */
	private int pageSize = 10;

	private RecyclerController statusManager;
	private PlusAdapter plusAdapter;

	@Override
	protected boolean usesKeyboardAdjust() {
		return true;
	}

	@Override
	protected boolean usesEventBus() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);

		chatId = getIntent().getStringExtra("INTENT_CHAT_ID");
		chatName = getIntent().getStringExtra("INTENT_CHAT_NAME");
		headerIcon = getIntent().getStringExtra("INTENT_CHAT_HEADER_ICON");

		// Cached once for building outgoing messages. saveAndSendMessage and the event handlers
		// read the session again on each call.
		currentUser = app.getAppComponent().getUserSession().getUserInfo();

		title.setText(chatName);

		// While this chat is open, the chat manager's openChatUserId holds its id. finish() and
		// onBackPressed() set it back to "".
		app.getAppComponent().getChatManager().openChatUserId = chatId;

		// Opening the chat resets the cached user's unread counter to 0 and saves it. After the
		// save, the whole cached user list is posted as a ChatUserListHolder. With no cached entry
		// for chatId, nothing is saved or posted.
		ChatUserInfo chatUserInfo = app.getAppComponent().getChatManager().getUserRepository().userCache.get(chatId);
		if (chatUserInfo != null) {
			chatUserInfo.noRedCount = 0;
			app.getAppComponent().getChatManager().getUserRepository().saveUser(chatUserInfo)
					.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.as(bindLifecycle())
					.subscribe(new Observer<ChatUserInfo>() {
						@Override
						public void onNext(ChatUserInfo chatUserInfo) {
							EventBus.getDefault().post(new ChatUserListHolder(
									app.getAppComponent().getChatManager().getUserRepository().getCachedUsers()));
						}

						@Override
						public void onError(Throwable throwable) {
							// A failed save is only logged; the screen still opens.
							throwable.printStackTrace();
							LogUtil.log(throwable);
						}

						@Override
						public void onComplete() {

						}

						@Override
						public void onSubscribe(Disposable disposable) {

						}
					});
		}

		// setupChatList must run before loadChatHistory, because the loaded messages go into
		// chatAdapter, which is created there.
		setupChatList();

		setupPlusList();

		setupInputListeners();

		setupVoiceRecording();

		loadChatHistory();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (voice != null) {
			voice.release();
		}
		if (chatAdapter != null) {
			chatAdapter.releaseAudio();
		}
	}

	// 2131296418 is bound as well but has no case of its own
	@OnClick({R.id.back, R.id.switch_type, R.id.plus_btn, R.id.send_btn, R.id.user_info, 2131296418})
	public void onViewClicked(View view) {
		// The bound id with no case of its own falls through the switch and does nothing.
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.switch_type:
				DeviceUtils.hideKeyboard(ChatActivity.this);
				// Switching back to text shows the send button only if text is already typed.
				// Otherwise the plus button, shown in voice mode, stays visible.
				isTextMode = !isTextMode;
				if (isTextMode) {
					input.setVisibility(View.VISIBLE);
					voice.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(input.getText())) {
						sendBtn.setVisibility(View.VISIBLE);
						plusBtn.setVisibility(View.GONE);
					}
				} else {
					input.setVisibility(View.GONE);
					voice.setVisibility(View.VISIBLE);
					sendBtn.setVisibility(View.GONE);
					plusBtn.setVisibility(View.VISIBLE);
				}

				break;
			case R.id.plus_btn:
				DeviceUtils.hideKeyboard(ChatActivity.this);

				plusList.setVisibility(View.VISIBLE);
				break;
			case R.id.send_btn:
				// Trimming means whitespace-only input, such as "   ", becomes empty, and
				// sendTextMessage then sends nothing.
				String message = input.getText().toString().trim();

				LogUtil.log(message);

				sendTextMessage(message);

				break;
			case R.id.user_info:
				VisitingCardActivity.start(ChatActivity.this, chatId);
				break;
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();

		app.getAppComponent().getChatManager().openChatUserId = "";
	}

	@Override
	public void finish() {
		super.finish();

		app.getAppComponent().getChatManager().openChatUserId = "";
	}

	/**
	 * Only a finished recording is sent. A start needs no action, and a cancelled or too-short
	 * recording is dropped without a message.
	 */
	private void setupVoiceRecording() {
		voice.setRecordingCallBack(new AudioRecorder.RecordCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish(String audioPath, long duration) {
				sendVoiceMessage(audioPath, duration);
			}

			@Override
			public void onCancel(boolean tooShort) {
			}
		});
	}

	private void setupChatList() {

		chatAdapter = new ChatAdapter(app, ChatActivity.this, chatName);
		// The adapter's load-more is off because older messages arrive through the
		// SwipeRefreshLayout at the top instead.
		chatAdapter.setEnableLoadMore(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(chatAdapter);

		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// Every item gets a 5dp gap above it, converted to pixels on each call.
				int distance = DeviceUtils.dp2px(ChatActivity.this, 5f);
				outRect.top += distance;
			}
		});
		// Touching the list hides the plus panel. Returning false lets the touch still scroll the
		// list.
		recyclerView.setOnTouchListener((view, motionEvent) -> {
			if (plusList.getVisibility() == View.VISIBLE) {
				plusList.setVisibility(View.GONE);
			}

			return false;
		});
		recyclerView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			// A smaller bottom means the list got shorter, for example bottom 1800 becoming 1100
			// when the window is resized. After 100 ms the last item is scrolled back into view.
			if (bottom < oldBottom) {
				recyclerView.postDelayed(() -> recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1)
						, 100);
			}
		});
		// Updates autoScroll from the last visible position each time the scroll state changes.
		// For example, with 20 items, a last visible position of 19 sets it true and 15 sets it
		// false.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
				if (manager instanceof LinearLayoutManager) {
					LinearLayoutManager linearManager = (LinearLayoutManager) manager;
					linearManager.findFirstVisibleItemPosition();
					int lastItem = linearManager.findLastVisibleItemPosition();

					// autoScroll is true only if the last item was visible when the scroll state
					// last changed. appendMessage, handlerAddChatMessageList and scrollToBottom
					// follow it.
					if (lastItem == chatAdapter.getItemCount() - 1) {
						autoScroll = true;
					} else {
						autoScroll = false;
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Each pull asks loadOlderMessages for the next page before oldestMessageId.
				loadOlderMessages();
			}
		});
		chatAdapter.setOnResendListener(new ChatAdapter.OnResendListener() {
			@Override
			public void onResend(View view, BaseViewHolder helper, ChatAdapterItemInfo chatAdapterItemInfo) {
				ChatMessageInfo chatMessageInfo = chatAdapterItemInfo.chatMessageInfo;
				// Type codes follow the build calls in this class: 1 text, 2 voice, 3 image. Any
				// other type is ignored.
				switch (chatMessageInfo.messageType) {
					case 1:
						resendTextMessage(chatMessageInfo);
						break;
					case 2:
						resendVoiceMessage(chatMessageInfo);
						break;
					case 3:
						resendImageMessage(chatMessageInfo);
						break;
				}
			}
		});
		chatAdapter.setOnScrollToBottomListener(new ChatAdapter.OnScrollToBottomListener() {
			@Override
			public void scrollToBottom(int position) {
				// A scroll asked for by the adapter is honoured only while the user is already at
				// the end of the list.
				if (autoScroll) {
					recyclerView.scrollToPosition(position);
				}
			}
		});
	}

	private void setupInputListeners() {
		// Tapping the input hides the plus panel. Returning false keeps normal focus and keyboard
		// handling.
		input.setOnTouchListener((view, motionEvent) -> {
			plusList.setVisibility(View.GONE);
			return false;
		});
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text swaps the plus button for the send button, and empty text swaps
				// them back. The visibility checks mean the views change only on a transition, not
				// on every keystroke.
				if (!TextUtils.isEmpty(input.getText())) {
					if (sendBtn.getVisibility() != View.VISIBLE) {
						sendBtn.setVisibility(View.VISIBLE);
						plusBtn.setVisibility(View.GONE);
					}
				} else {
					if (sendBtn.getVisibility() == View.VISIBLE) {
						sendBtn.setVisibility(View.GONE);
						plusBtn.setVisibility(View.VISIBLE);
					}
				}

			}
		});
	}

	private void setupPlusList() {
		plusAdapter = new PlusAdapter(app);
		// The plus panel is a four-column grid.
		plusList.setLayoutManagerWrapper(new FixedHeightRecyclerView.GridLayoutManagerWrapper(ChatActivity.this, 4));
		plusList.setAdapter(plusAdapter);
		plusList.addItemDecoration(new FixedHeightRecyclerView.GridSpaceItemDecoration(4, 0, DeviceUtils.dp2px(ChatActivity.this, 10f)));
		plusAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				ChatPlusItemInfo itemInfo = plusAdapter.getItem(position);
				// Item id 1 writes a camera photo to a new timestamped .jpg in the internal image
				// directory. Id 0 opens the image picker. Both answers return through
				// onActivityResult.
				switch (itemInfo.id) {
					case 1:

						tempImagePath = app.getAppComponent().getStoragePaths().getInternalImageDir() + File.separator
								+ System.currentTimeMillis() + ".jpg";
						ImageCaptureHelper.takePhoto(new File(tempImagePath),
								ChatActivity.this, ImageCaptureHelper.REQUEST_CAMERA);
						break;
					case 0:
						ImageCaptureHelper.pickImage(ChatActivity.this, ImageCaptureHelper.REQUEST_PICK);
						break;
				}
			}
		});
	}

	private void sendTextMessage(String textContent) {
		if (!TextUtils.isEmpty(textContent)) {
			// Built with type 1, zero duration and no file path, in the failure state. The row
			// therefore shows as failed, and can be resent, until SendMessageCallback.onStart
			// switches it to loading.
			ChatMessageInfo messageInfo = ChatMessageInfo.build(true,
					this.currentUser.userDTO.id, chatId, this.currentUser.userDTO.id, this.currentUser.userDTO.username,
					chatId, this.chatName,
					System.currentTimeMillis(), 0l, textContent, "",
					1, ChatMessageInfo.MESSAGE_STATE_FAILURE);

			saveAndSendMessage(messageInfo, new SendCallback() {
				@Override
				public void onSuccess(ChatMessageInfo savedMessage) {
					// The input is cleared only after the local save succeeds, so a failed save
					// keeps the typed text.
					input.setText("");
					app.getApiRequests()
							.sendTextMessage(new SendMessageCallback(savedMessage), chatId, textContent);
				}

				@Override
				public void onError(Throwable e) {
					ToastUtils.showShortToast(ChatActivity.this, e.getMessage());
				}
			});
		}
	}

	/**
	 * Creates an image message (type 3) that starts in the failure state with isUploading set. The
	 * upload sends a compressed or copied file rather than the picked file itself.
	 */
	private void sendImageMessage(String imagePath) {
		if (!TextUtils.isEmpty(imagePath)) {
			ChatMessageInfo messageInfo = ChatMessageInfo.build(true,
					this.currentUser.userDTO.id, chatId, this.currentUser.userDTO.id, this.currentUser.userDTO.username,
					chatId, this.chatName,
					System.currentTimeMillis(), 0l, "", imagePath, 3, ChatMessageInfo.MESSAGE_STATE_FAILURE);

			messageInfo.isUploading = true;

			saveAndSendMessage(messageInfo, new SendCallback() {
				@Override
				public void onSuccess(ChatMessageInfo chatMessageInfo) {

					compressImageAsync(imagePath)
							.as(bindLifecycle())
							.subscribe(new Observer<String>() {
								@Override
								public void onNext(String newPath) {

									// The file goes in the multipart part named multipartFile,
									// with type 3 and an empty extra value. Voice messages put
									// their duration in that value instead.
									app.getApiRequests()
											.sendChatMessage(new SendMessageCallback(chatMessageInfo),
													MultipartUtils.buildNamedFilePart(newPath, "multipartFile"),
													chatId, 3, "");
								}

								@Override
								public void onError(Throwable e) {
									ToastUtils.showShortToast(ChatActivity.this, e.getMessage());
									// Nothing is uploaded: shown as failed, so a tap sends it again.
									chatMessageInfo.isUploading = false;
									chatAdapter.notifyDataSetChanged();
								}

								@Override
								public void onComplete() {

								}

								@Override
								public void onSubscribe(Disposable disposable) {

								}
							});

				}

				@Override
				public void onError(Throwable e) {
					ToastUtils.showShortToast(ChatActivity.this, e.getMessage());
				}
			});
		}
	}

	/**
	 * Uploads the recorded file again with the stored audioDuration, without a new local save, so
	 * the existing row is updated in place. Nothing happens without a local path.
	 */
	private void resendVoiceMessage(ChatMessageInfo chatMessageInfo) {
		if (chatMessageInfo != null && !TextUtils.isEmpty(chatMessageInfo.localUrl)) {
			chatMessageInfo.isUploading = true;


			app.getApiRequests()
					.sendChatMessage(new SendMessageCallback(chatMessageInfo),
							MultipartUtils.buildNamedFilePart(chatMessageInfo.localUrl, "multipartFile"),
							chatId, 2, String.valueOf(chatMessageInfo.audioDuration));
		}

	}

	/**
	 * The duration is stored in the message and also sent as a decimal string, for example 3500
	 * becoming "3500".
	 */
	private void sendVoiceMessage(String voicePath, long duration) {
		if (!TextUtils.isEmpty(voicePath)) {

			ChatMessageInfo messageInfo = ChatMessageInfo.build(true,
					this.currentUser.userDTO.id, chatId, this.currentUser.userDTO.id, this.currentUser.userDTO.username,
					chatId, this.chatName,
					System.currentTimeMillis(), duration, "", voicePath, 2,
					ChatMessageInfo.MESSAGE_STATE_FAILURE);

			messageInfo.isUploading = true;

			saveAndSendMessage(messageInfo, new SendCallback() {
				@Override
				public void onSuccess(ChatMessageInfo chatMessageInfo) {

					app.getApiRequests()
							.sendChatMessage(new SendMessageCallback(chatMessageInfo),
									MultipartUtils.buildNamedFilePart(voicePath, "multipartFile"),
									chatId, 2, String.valueOf(duration));
				}

				@Override
				public void onError(Throwable e) {
					ToastUtils.showShortToast(ChatActivity.this, e.getMessage());
				}
			});

		}

	}

	/**
	 * Prepares an image for upload on the io scheduler and delivers the new path on the main
	 * thread. Files over 1 MiB (1048576 bytes) are compressed, and smaller ones are copied
	 * unchanged. For example, a 3 MB photo is compressed and a 500 KB one is copied. Each call
	 * writes a new ChatUploadImage_<millis>.jpg file.
	 */
	private Observable<String> compressImageAsync(final String path) {
		return Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> emitter) throws Exception {
				File f = new File(path);

				String newPath = app.getAppComponent().getStoragePaths().getInternalImageDir() + "/" +
						"ChatUploadImage_" + System.currentTimeMillis() + ".jpg";
				try {
					if (f.length() > 1024 * 1024) {
						ImageUtils.compressImage(path, newPath);
					} else {
						FileUtils.copyFile(path, newPath);
					}
				} catch (IOException e) {
					e.printStackTrace();
					emitter.onError(new Exception(getString(R.string.image_compress_failure)));
				}

				emitter.onNext(newPath);
				emitter.onComplete();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Sends the stored text again under the same message object, so SendMessageCallback updates
	 * the existing row rather than adding one.
	 */
	private void resendTextMessage(ChatMessageInfo chatMessageInfo) {
		if (chatMessageInfo != null) {
			app.getApiRequests()
					.sendTextMessage(new SendMessageCallback(chatMessageInfo),chatId, chatMessageInfo.textContent);
		}
	}

	/**
	 * Compresses again from the message's localUrl before each new upload, so every retry makes a
	 * fresh upload file.
	 */
	private void resendImageMessage(ChatMessageInfo chatMessageInfo) {

		if (chatMessageInfo != null && !TextUtils.isEmpty(chatMessageInfo.localUrl)) {
			chatMessageInfo.isUploading = true;
			compressImageAsync(chatMessageInfo.localUrl)
					.as(bindLifecycle())
					.subscribe(new Observer<String>() {
						@Override
						public void onNext(String newPath) {
							app.getApiRequests()
									.sendChatMessage(new SendMessageCallback(chatMessageInfo),
											MultipartUtils.buildNamedFilePart(newPath, "multipartFile"),
											chatId, 3, "");
						}


						@Override
						public void onError(Throwable e) {
							ToastUtils.showShortToast(ChatActivity.this, e.getMessage());
							chatMessageInfo.isUploading = false;
							chatAdapter.notifyDataSetChanged();
						}

						@Override
						public void onComplete() {

						}

						@Override
						public void onSubscribe(Disposable disposable) {

						}
					});
		}
	}

	/**
	 * Loads the page older than oldestMessageId and prepends it. The refresh indicator is cleared on
	 * both success and failure.
	 */
	private void loadOlderMessages() {
		app.getAppComponent().getChatManager()
				.getMessageRepository().loadMessagesBefore(chatId,
						oldestMessageId, pageSize)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.as(bindLifecycle())
				.subscribe(new Observer<List<ChatMessageInfo>>() {
					@Override
					public void onNext(List<ChatMessageInfo> chatMessageInfos) {

						// The cursor moves only when the page has items. This keeps the loop from
						// moving past the end, and an empty page changes nothing in the list.
						if (chatMessageInfos.size() > 0) {
							oldestMessageId = chatMessageInfos.get(0).daoId;
						}

						// 只得到向上，也就是过去的消息
						handlerHistoryChatMessageList(new ChatMessageListBox(chatMessageInfos));

						if (swipeRefreshLayout.isRefreshing()) {
							swipeRefreshLayout.setRefreshing(false);
						}
					}

					@Override
					public void onError(Throwable e) {
						if (swipeRefreshLayout.isRefreshing()) {
							swipeRefreshLayout.setRefreshing(false);
						}
						ToastUtils.showShortToast(ChatActivity.this, e.getMessage());
					}

					@Override
					public void onComplete() {

					}

					@Override
					public void onSubscribe(Disposable disposable) {

					}
				});

	}

	/**
	 * Loads the most recent stored messages once, on open. The first item's daoId becomes the
	 * cursor, so the first pull-to-refresh continues before it. If nothing is stored, the cursor
	 * stays 1L.
	 */
	private void loadChatHistory() {
		app.getAppComponent().getChatManager()
				.getMessageRepository().loadRecentMessages(chatId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.as(bindLifecycle())
				.subscribe(new Observer<List<ChatMessageInfo>>() {
					@Override
					public void onNext(List<ChatMessageInfo> chatMessageInfos) {

						if (chatMessageInfos.size() > 0) {
							oldestMessageId = chatMessageInfos.get(0).daoId;
						}
						// The page goes straight to the history handler, which also serves as an
						// EventBus subscriber.
						handlerHistoryChatMessageList(new ChatMessageListBox(chatMessageInfos));
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						ToastUtils.showShortToast(ChatActivity.this, e.getMessage());
					}

					@Override
					public void onComplete() {

					}

					@Override
					public void onSubscribe(Disposable disposable) {

					}
				});

	}

	/**
	 * Prepends a page of stored messages. A message addressed to the current user (receiverId) is
	 * drawn as TYPE_OTHER, and any other message as TYPE_MY. Empty or null pages change nothing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handlerHistoryChatMessageList(ChatMessageListBox chatMessageList) {
		if (chatMessageList.items != null && chatMessageList.items.size() > 0) {
			List<ChatAdapterItemInfo> adapterInfos = new ArrayList<>(chatMessageList.items.size());
			for (int index = 0; index < chatMessageList.items.size(); index++) {
				ChatMessageInfo chatMessageInfo = chatMessageList.items.get(index);
				if (chatMessageInfo.receiverId.equals(app.getAppComponent().getUserSession().getUserInfo().userDTO.id)) {
					adapterInfos.add(new ChatAdapterItemInfo(ChatAdapterItemInfo.TYPE_OTHER, chatMessageInfo));
				} else {
					adapterInfos.add(new ChatAdapterItemInfo(ChatAdapterItemInfo.TYPE_MY, chatMessageInfo));
				}
			}
			// Inserting at position 0 keeps the page's own order above the rows already shown.
			chatAdapter.addData(0, adapterInfos);

			// Scrolls to the last row of the inserted block. For example, a 10-message page lands
			// at position 9, directly above the earlier first row. On the first load, this is the
			// newest message.
			recyclerView.scrollToPosition(adapterInfos.size() - 1);
		}
	}

	/**
	 * Appends messages delivered through EventBus. Rows are split by sendId, so the current user's
	 * messages are TYPE_MY. The list follows to the end only if the user was already there.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handlerAddChatMessageList(ChatMessageListHolder chatMessageListHolder) {

		List<ChatMessageInfo> chatItems = chatMessageListHolder.items;


		if (chatItems != null && chatItems.size() > 0) {
			List<ChatAdapterItemInfo> adapterInfos = new ArrayList<>(chatItems.size());
			for (int index = 0; index < chatItems.size(); index++) {
				ChatMessageInfo chatMessageInfo = chatItems.get(index);

				if (chatMessageInfo.sendId.equals(app.getAppComponent().getUserSession().getUserInfo().userDTO.id)) {
					adapterInfos.add(new ChatAdapterItemInfo(ChatAdapterItemInfo.TYPE_MY, chatMessageInfo));
				} else {
					adapterInfos.add(new ChatAdapterItemInfo(ChatAdapterItemInfo.TYPE_OTHER, chatMessageInfo));
				}
			}

			boolean oldAutoScroll = false;

			// autoScroll is read before addData, so the decision rests on the scroll state from
			// before the new rows were added.
			oldAutoScroll = autoScroll;

			chatAdapter.addData(adapterInfos);

			if (oldAutoScroll) {
				recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
			}
		}


	}

	/**
	 * Adds one row at the end. It follows to the end only when autoScroll is set.
	 */
	private void appendMessage(ChatMessageInfo messageInfo) {
		ChatAdapterItemInfo adapterInfo = null;

		if (messageInfo.sendId.equals(app.getAppComponent().getUserSession().getUserInfo().userDTO.id)) {
			adapterInfo = new ChatAdapterItemInfo(ChatAdapterItemInfo.TYPE_MY, messageInfo);
		} else {
			adapterInfo = new ChatAdapterItemInfo(ChatAdapterItemInfo.TYPE_OTHER, messageInfo);
		}

		chatAdapter.addData(adapterInfo);
		if (autoScroll) {
			recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
		}
	}

	/**
	 * Fills in the sender fields from the session, marks the message read and ties it to this
	 * chat, then saves it through the chat manager. The saved instance is appended and passed on,
	 * so both the adapter row and the later SendMessageCallback hold that same object.
	 */
	private void saveAndSendMessage(ChatMessageInfo chatMessageInfo, SendCallback callback) {
		UserInfo.User sendUserInfo = app.getAppComponent().getUserSession().getUserInfo().userDTO;

		chatMessageInfo.userId = sendUserInfo.id;
		chatMessageInfo.isRead = true;
		chatMessageInfo.chatUserId = chatId;
		chatMessageInfo.sendId = sendUserInfo.id;
		chatMessageInfo.sendName = sendUserInfo.name;

		app.getAppComponent().getChatManager()
				.saveMessage(chatMessageInfo, chatName)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.as(bindLifecycle())
				.subscribe(new Observer<ChatMessageInfo>() {
					@Override
					public void onNext(ChatMessageInfo savedMessage) {
						// The original object also gets the database id, so code still holding it
						// refers to the same stored row.
						chatMessageInfo.daoId = savedMessage.daoId;
						chatMessageInfo.sendId = sendUserInfo.id;

						appendMessage(savedMessage);

						// Own messages always scroll to the end, whatever autoScroll holds,
						// because appendMessage alone follows the flag.
						recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);

						if (callback != null) {
							callback.onSuccess(savedMessage);
						}
					}

					@Override
					public void onError(Throwable throwable) {
						throwable.printStackTrace();
						ToastUtils.showShortToast(ChatActivity.this, throwable.getMessage());
						// On a failed save the message is not shown and no upload starts. The
						// caller's onError runs after this toast.
						if (callback != null) {
							callback.onError(throwable);
						}
					}

					@Override
					public void onComplete() {

					}

					@Override
					public void onSubscribe(Disposable disposable) {

					}
				});
	}


	/**
	 * Follows one upload for one message object. onStart shows the message as loading. On success,
	 * the server id, the url and the normal state are stored and then persisted. A failure marks
	 * it failed so the row offers a resend. Each change redraws the whole adapter.
	 */
	public class SendMessageCallback implements ErrorCallback<HttpResult<ChatMessageInfo>> {

		ChatMessageInfo message;

		public SendMessageCallback(ChatMessageInfo message) {
			this.message = message;
		}

		@Override
		public void onStart() {
			message.messageState = ChatMessageInfo.MESSAGE_STATE_LOADING;
			chatAdapter.notifyDataSetChanged();
		}

		@Override
		public void onSuccess(HttpResult<ChatMessageInfo> httpResult) {
			LogUtil.log(httpResult);

			// A result without data leaves the message in whatever state onStart set.
			if (httpResult.data != null) {
				message.id = httpResult.data.id;
				message.messageState = ChatMessageInfo.MESSAGE_STATE_NORMAL;
				message.url = httpResult.data.url;
				message.isUploading = false;
				app.getAppComponent().getChatManager()
						.getMessageRepository()
						.updateMessage(message)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Observer<ChatMessageInfo>() {
							@Override
							public void onNext(ChatMessageInfo chatMessageInfo) {
								// The list is redrawn only after updateMessage succeeds. On an
								// error it shows a toast and no redraw is requested here.
								ChatActivity.this.chatAdapter.notifyDataSetChanged();
							}

							@Override
							public void onError(Throwable throwable) {
								throwable.printStackTrace();
								ToastUtils.showShortToast(ChatActivity.this, throwable.getMessage());
							}

							@Override
							public void onComplete() {

							}

							@Override
							public void onSubscribe(Disposable disposable) {

							}
						});
			}

		}

		@Override
		public void onFailure(int errorType, HttpResult<ChatMessageInfo> httpResult, Throwable throwable) {
			ToastUtils.showHttpErrorToast(ChatActivity.this, httpResult);
			// The failed state, with uploading cleared, lets the row trigger onResend again.
			message.messageState = ChatMessageInfo.MESSAGE_STATE_FAILURE;
			message.isUploading = false;
			chatAdapter.notifyDataSetChanged();
		}

		@Override
		@CallSuper
		public void onError(int errorType, HttpResult httpResult, Throwable throwable) {
			ErrorDispatcher.dispatchError(this, errorType, httpResult, throwable);
		}
	}

	public static void start(Context context, String chatId, String chatName) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("INTENT_CHAT_ID", chatId);
		intent.putExtra("INTENT_CHAT_NAME", chatName);
		context.startActivity(intent);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both a picked image and a camera photo go to sendImageMessage. The camera result uses
		// the path prepared in tempImagePath, since onPhotoTaken receives no path.
		ImageCaptureHelper.handleActivityResult(this, requestCode, resultCode, data, new ImageCaptureHelper.ImageResultListener() {
			@Override
			public void onImagePicked(String localPath) {
				LogUtil.log(localPath);
				sendImageMessage(localPath);
			}

			@Override
			public void onPhotoTaken() {
				LogUtil.log(tempImagePath);
				sendImageMessage(tempImagePath);
			}

			@Override
			public void onCancel() {
				// Clears the prepared camera path so a cancelled capture leaves no path behind.
				tempImagePath = "";
			}
		});
	}

	/**
	 * Reports the outcome of the local save in saveAndSendMessage. onSuccess gets the saved
	 * message, which the upload then uses, so the displayed row is the one updated.
	 */
	public interface SendCallback {
		void onSuccess(ChatMessageInfo message);

		void onError(Throwable throwable);
	}
}
