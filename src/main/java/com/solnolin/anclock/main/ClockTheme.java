package com.solnolin.anclock.main;

import android.graphics.Color;
import android.graphics.Rect;

import java.util.Calendar;
import java.util.Random;

/**
 * A clock layout: a background image plus top, middle, bottom and extra (photo) rectangles in that
 * image's pixel space, with background and text colours. All sizes derive from these rectangles
 * when the theme is built.
 */
class ClockTheme
{
	////////////////////////////////////////////////////////////////////////////////
	// - 정적 데이터 섹션 - ;

	// 등록된 테마들;
	static ClockTheme[] THEMES;

	// 마지막으로 테마를 보여준 시간;
	static long lastShownTime = 0;

	// 마지막으로 테마를 보여준 뒤 지난 시간;
	static long lastElapsed;

	// 난수 발생기;
	static Random RANDOM = new Random();

	// ClockTheme.pick;
	static ClockTheme pick(boolean forceShuffle)
	{
		// 현재시간을 체크한다.;
		Calendar now = Calendar.getInstance();
		long tick = now.getTimeInMillis();

		// 지난 시간이 길수록 새 테마를 고를 확률이 높아진다.;
		boolean shouldShuffle = forceShuffle;
		if (!shouldShuffle)
		{
			lastElapsed = tick - lastShownTime;
			// One chance in 99 per 500 ms since the last shuffle: after 10,000 ms stepCount is 20,
			// so 21 of the 99 values from nextInt(99) shuffle. From 49,000 ms on, stepCount is at
			// least 98 and a shuffle always happens.
			int stepCount = (int)((lastElapsed) / (500));
			if (RANDOM.nextInt(100 - 1) <= stepCount)
				shouldShuffle = true;
		}

		// 셔플할 때만 새 테마를 고른다.;
		ClockTheme result = null;
		if (shouldShuffle)
		{
			// 임의의 테마를 고른다;
			int themeCount = THEMES.length;
			int index = RANDOM.nextInt(themeCount);
			// initThemes must have run and THEMES must be non-empty, or nextInt throws. Id 7 is
			// swapped for THEMES[1], so index 1 is drawn twice as often as the others.
			result = THEMES[index];

			// 장식용은 피하기 ;
			// 이거 하드코딩이라서 고쳐야 한다;
			if (result.id == 7)
				result = THEMES[1];

			// 적용한다;
			lastShownTime = tick;
		}

		// Null means "keep the current theme". lastShownTime only moves on a shuffle, so the odds
		// keep rising until one happens.
		return result;
	}

	// 테마 초기화;
	static void initThemes(int screenWidth, int screenHeight)
	{
		// Each entry is: id, image, then top, middle, bottom and extra rectangles as left, top,
		// right, bottom, then background ARGB and text ARGB. Array index equals id, and pick()
		// relies on index 1. Theme 0 spans the whole screen. An all-zero middle is empty, so
		// Rect.union skips it when bounds are computed.
		THEMES = new ClockTheme[] {
				// 사진 영역이 없는 테마는 extraRect 의 right 가 left 보다 작다;
				new ClockTheme(
						0, R.drawable.clock_bg_00,
						0, 0, screenWidth, screenHeight,
						0, 0, screenWidth, screenHeight,
						0, 0, screenWidth, screenHeight,
						0, 0, -1, 0,
						0, 0, 0, 2, // alpha, red, green, blue;
						255, 0, 255, 0 // alpha, red, green, blue;
				),

				new ClockTheme(
						1, R.drawable.clock_bg_01,
						0 , 0 , 795, 506,
						58, 43, 743, 459,
						115, 86, 668, 420,
						0, 0, -1, 0,
						255, 243, 165, 229, // alpha, red, green, blue;
						255, 155, 1, 81 // alpha,red,green,blue;
				),

				new ClockTheme(
						2, R.drawable.clock_bg_02,
						0 , 0 , 795, 709,
						63, 253, 749, 664,
						83, 269, 723, 649,
						0, 0, -1, 0,
						255, 243, 239, 216, // alpha, red, green, blue;
						255, 182, 16, 16 // alpha,red,green,blue;
				),

				new ClockTheme(
						3, R.drawable.clock_bg_03,
						0, 0, 762, 618,
						27, 71, 728, 581,
						54, 98, 704, 558,
						0, 0, -1, 0,
						255, 255, 255, 255, // alpha, red, green, blue;
						255, 16, 7, 135 // alpha, red, green, blue;
				),

				new ClockTheme(
						4, R.drawable.clock_bg_04,
						0, 0, 707, 770,
						64, 392, 584, 644,
						109, 389, 558, 612,
						0, 0, -1, 0,
						0, 0, 0, 2, // alpha, red, green, blue;
						255, 5, 80, 2 // alpha, red, green, blue;
				),

				new ClockTheme(
						5, R.drawable.clock_bg_05,
						0, 0, 780, 719,
						178, 181, 615, 404,
						178, 181, 615, 404,
						0, 0, -1, 0,
						0, 0, 0, 2, // alpha, red, green, blue;
						255, 70, 82, 90 // alpha, red, green, blue;
				),

				new ClockTheme(
						6, R.drawable.clock_bg_06,
						0, 0, 800, 517,
						91, 69, 703, 434,
						216, 149, 585, 328,
						0, 0, -1, 0,
						255, 245, 210, 239, // alpha, red, green, blue;
						255, 216, 20, 252 // alpha, red, green, blue;
				),

				new ClockTheme(
						7, R.drawable.clock_bg_07,
						0, 0, 780, 719,
						178, 181, 615, 404,
						178, 181, 615, 404,
						0, 0, -1, 0,
						0, 0, 0, 2, // alpha, red, green, blue;
						255, 70, 82, 90 // alpha, red, green, blue;
				),

				new ClockTheme(
						8, R.drawable.clock_bg_08,
						0, 0, 800, 800,
						0, 0, 0, 0,
						254, 484, 588, 595,
						0, 0, -1, 0,
						0, 0, 0, 2, // alpha, red, green, blue;
						255, 162, 57, 7 // alpha, red, green, blue;
				),

				new ClockTheme(
						9, R.drawable.clock_bg_09,
						0, 0, 713, 637,
						0, 0, 0, 0,
						229, 249, 410, 366,
						0, 0, -1, 0,
						0, 0, 0, 2, // alpha, red, green, blue;
						255, 227, 222, 220 // alpha, red, green, blue;
				),

				new ClockTheme(
						10, R.drawable.clock_bg_10,
						0, 0, 777, 800,
						0, 0, 0, 0,
						295, 362, 487, 444,
						0, 0, -1, 0,
						0, 0, 0, 2, // alpha, red, green, blue;
						255, 132, 3, 127 // alpha, red, green, blue;
				),

				new ClockTheme(
						11, R.drawable.clock_bg_11,
						0, 0, 800, 800,
						0, 0, 0, 0,
						306, 470, 509, 626,
						0, 0, -1, 0,
						0, 0, 0, 2, // alpha, red, green, blue;
						255, 0, 0, 0 // alpha, red, green, blue;
				),

				new ClockTheme(
						12, R.drawable.clock_bg_12,
						0, 0, 615, 800,
						0, 0, 0, 0,
						95, 439, 508, 647,
						0, 0, -1, 0,
						0, 0, 0, 2, // alpha, red, green, blue;
						255, 255, 255, 255 // alpha, red, green, blue;
				),

				new ClockTheme(
						13, R.drawable.clock_bg_13,
						0, 0, 766, 454,
						0, 0, 0, 0,
						279, 165, 562, 329,
						0, 0, -1, 0,
						0, 0, 0, 2, // alpha , red, green, blue;
						255, 238, 255, 91 // alpha, red, green, blue;
				),

				new ClockTheme(
						14, R.drawable.clock_bg_14,
						0, 0, 804, 410,
						0, 0, 0, 0,
						298, 192, 515, 262,
						0, 0, -1, 0,
						0, 0, 0, 2, // alpha , red, green, blue;
						255, 251, 245, 197 // alpha, red, green, blue;
				),

				new ClockTheme(
						15, R.drawable.clock_bg_15,
						0, 0, 784, 746,
						0, 0, 0, 0,
						271, 561, 509, 696,
						0, 0, -1, 0,
						0, 0, 0, 2, // alpha , red, green, blue;
						255, 54, 51, 186 // alpha, red, green, blue;
				),

				new ClockTheme(
						16, R.drawable.clock_bg_16,
						0, 0, 800, 504,
						198, 177, 780, 433,
						215, 200, 762, 363,
						0, 0, -1, 0,
						255, 241, 196, 174, // alpha, red, green, blue;
						255, 157, 81, 6 // alpha, red, green, blue;
				),

				new ClockTheme(
						17, R.drawable.clock_bg_17,
						0, 0, 795, 691,
						0, 0, 0, 0,
						374, 60, 573, 182,
						62, 233, 742, 639,
						0, 0, 0, 2, // alpha , red, green, blue;
						255, 202, 2, 35 // alpha, red, green, blue;
				),

				new ClockTheme(
						18, R.drawable.clock_bg_18,
						0, 0, 1046, 813,
						0, 0, 0, 0,
						163, 749, 888, 796,
						126, 76, 916, 740,
						0, 0, 0, 2, // alpha , red, green, blue;
						225, 230, 230, 220 // alpha, red, green, blue;
				),

				new ClockTheme(
						19, R.drawable.clock_bg_19,
						0, 0, 864, 865,
						0, 0, 0, 0,
						324, 754, 550, 811,
						0, 0, 864, 865,
						0, 0, 0, 2, // alpha , red, green, blue;
						225, 230, 230, 220 // alpha, red, green, blue;
				),

				new ClockTheme(
						20, R.drawable.clock_bg_20,
						0, 0, 966, 805,
						0, 0, 0, 0,
						42, 676, 925, 757,
						40, 45, 926, 759,
						0, 0, 0, 2, // alpha , red, green, blue;
						225, 230, 230, 220 // alpha, red, green, blue;
				)
		};
	}

	////////////////////////////////////////////////////////////////////////////////
	// - 인스턴스 데이터 섹션 - ;

	// 테마 아이디와 이미지 리소스 아이디;
	int id;
	int imageResId;

	// 레이아웃 후 시계 전체 영역의 가로, 세로 크기;
	int totalWidth;
	int totalHeight;

	// ClockFaceRenderer 의 layout 과 연관된 모드.;
	int mode;

	// 배경 색상;
	int backgroundColor;

	// 글자 색상;
	int textColor;

	// 각종 영역들;
	Rect topRect;
	Rect middleRect;
	Rect bottomRect;

	Rect extraRect; // 사진 영역;
	/**
	 * The extra rectangle counts only when right > left. A right of -1 over a left of 0 marks "no
	 * photo area", and so does a zero-width rectangle.
	 */
	boolean hasExtraRect()
	{
		return extraRect.right > extraRect.left;
	}

	// 테마의 경계;
	Rect bounds;

	// 아래 영역 안의 시간, 분 위치;
	Rect hourRect;
	Rect minuteRect;

	// 경계의 가로 세로 비율;
	float aspectRatio;

	// ClockTheme.setTotalSize;
	void setTotalSize(int modeVal, int totalWidthVal, int totalHeightVal)
	{
		// Called from ClockFaceRenderer.layout once totalBounds is final; the two sizes are its
		// width and height.
		totalWidth = totalWidthVal;
		totalHeight = totalHeightVal;
		mode    = modeVal;
	};

	// ClockTheme.ClockTheme;
	public ClockTheme(
			int idVal, int imageIdVal,
			int topLeft, int topTop, int topRight, int topBottom,
			int middleLeft, int middleTop, int middleRight, int middleBottom,
			int bottomLeft, int bottomTop, int bottomRight, int bottomBottom,
			int extraLeft, int extraTop, int extraRight, int extraBottom,
			int backgoundAlpha, int backgroundRed, int backgroundGreen, int backgroundBlue,
			int textAlpha, int textRed, int textGreen, int textBlue)
	{
		// 각종 리소스 아이디;
		id = idVal;
		imageResId = imageIdVal;

		// 각종 레이어 영역;
		topRect    = new Rect(topLeft, topTop, topRight, topBottom);
		middleRect = new Rect(middleLeft, middleTop, middleRight, middleBottom);
		bottomRect = new Rect(bottomLeft, bottomTop, bottomRight, bottomBottom);
		extraRect  = new Rect(extraLeft, extraTop, extraRight, extraBottom);

		// 색상정보;
		backgroundColor = Color.argb(backgoundAlpha, backgroundRed, backgroundGreen, backgroundBlue);
		textColor       = Color.argb(textAlpha, textRed, textGreen, textBlue);

		// 테마에 따라 경계를 재산출한다.;
		bounds = new Rect(topRect);
		// Bounds cover only top, middle and bottom; the extra rectangle does not affect
		// aspectRatio. Empty rectangles are ignored by union.
		bounds.union(middleRect);
		bounds.union(bottomRect);

		// 전면 요소의 크기를 산출한다.;
		int bottomWidth  = bottomRect.width();
		int bottomHeight = bottomRect.height();
		// Hour takes the left 75% of the bottom rectangle; minute takes the rest, limited to its
		// lower 40%. Theme 1: bottom 115,86,668,420 gives 553×334, hourRect 115,86,529,420 and
		// minuteRect 529,287,668,420.
		int hourWidth = (int)(bottomWidth * 0.75);
		int paddingY  = (int)(bottomHeight * 0.4);

		// 시간과 분에 해당하는 영역을 구한다.;
		hourRect = new Rect(
				bottomLeft,
				bottomTop,
				bottomLeft + hourWidth,
				bottomBottom);

		minuteRect = new Rect(
				hourRect.right,
				bottomBottom - paddingY,
				bottomRight,
				bottomBottom);

		// 가로 세로 비율을 구한다.;
		aspectRatio = (float)bounds.width() / bounds.height();
	}

}
