package com.solnolin.anclock.main;

import android.view.View;

import com.solnolin.android.ui.widget.ActivityHandler;
import com.solnolin.android.file.eui.walker.FileWalker;

import java.io.File;
import java.util.Stack;

/**
 * Single shared instance. At most one scan runs at a time, and found files are handed out
 * last-found-first.
 */
class PhotoPicker
{
	////////////////////////////////////////////////////////////////////////////////
	// - 정적 진입점 섹션 - ;

	// PhotoPicker.INSTANCE;
	static PhotoPicker INSTANCE = new PhotoPicker();

	////////////////////////////////////////////////////////////////////////////////
	// - 인스턴스 데이터 섹션 - ;

	// 앨범을 검색할 때 사용할 정규식.;
	private FileWalker photoWalker;

	// 검색을 담당할 백그라운드 쓰레드.;
	private LoadThread scanner;

	// 검색된 사진 목록.;
	private Stack pendingFiles = new Stack();

	// 최초 초기화 이후로 사용할 값들.;
	private ClockBox clock;
	private ActivityHandler handler;
	private View view;

	// PhotoPicker.stopScan;
	void stopScan()
	{
		// scanner stays set after interrupting; the interrupted scan reports nothing, so the next
		// init clears it.
		if (scanner != null)
			scanner.interrupt();
	}

	// PhotoPicker.init;
	void init(ClockBox clockBox, ActivityHandler handlerVal, View drawView)
	{
		// 호출자.;
		clock = clockBox;

		// 최초 초기화 이후로 사용할 값들.;
		handler = handlerVal;
		// A scan stopped or left behind by an earlier activity never reaches this handler.
		scanner = null;
		// init must run before nextFile, which uses handler and photoWalker. The pattern matches
		// names with no whitespace ending in jpg, png, gif or bmp in any case. lastPhotoPath is
		// read only here.
		view = drawView;

		// 앨범을 검색할 때 사용할 정규식.;
		photoWalker = new FileWalker(
				ClockSettingsMenu.lastPhotoPath,
				"([^\\s]+(\\.(?i)(jpg|png|gif|bmp))$)");
	}

	// PhotoPicker.onFileFound;
	void onFileFound(LoadResult loadResult)
	{
		// 찾은 파일 쓰레드 정보를 정리;
		scanner = null;

		// 검색이 성공한 경우;
		if (loadResult.log.isKeyNull())
		{
			// 찾은 사진이 있다면.;
			if (loadResult.file != null)
				pendingFiles.push(loadResult.file);

			// 작업이 진행중이라면 반영(적용).;
			if (clock.hasPhotoArea() && !clock.hasPhoto())
			{
				// Calling nextFile here also starts the next scan, so scans keep chaining while
				// the clock is busy and not locked.
				clock.setBackgroundFile(nextFile());
				view.invalidate();
			}
		}
	}

	// PhotoPicker.nextFile ;
	File nextFile()
	{
		// 스캐너를 시작시킨다.;
		if (scanner == null)
		{
			// Each scan reports once through onFileFound, delivering at most one file.
			scanner = new LoadThread(handler, photoWalker);
			scanner.start();
		}

		// 검색된 목록이 있다면 가져온다.;
		return (pendingFiles.size() != 0 ? ((File)pendingFiles.pop()) : null);
	}
}
