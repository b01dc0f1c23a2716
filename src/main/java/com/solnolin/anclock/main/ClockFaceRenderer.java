package com.solnolin.anclock.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solnolin.android.ui.widget.BitmapDrawer;
import com.solnolin.android.ui.widget.TextRenderer;
import com.solnolin.android.ui.widget.ViewUtils;
import com.solnolin.android.file.eui.walker.SqlFailure;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * Scales a theme's rectangles to the view, sizes the text to fit textBounds, and loads the
 * optional photo.
 */
class ClockFaceRenderer
{
	////////////////////////////////////////////////////////////////////////////////
	// - 정적 데이터 섹션 - ;

	// 참조용.;
	static final int TRANSPARENT_BLACK = Color.argb(0, 0, 0, 2);

	// 로고 그림.;
	static BitmapDrawer sharedBitmap;


	////////////////////////////////////////////////////////////////////////////////
	// - 인스턴스 데이터 섹션 - ;

	// 뷰의 크기;
	protected int viewWidth;
	protected int viewHeight;

	// 현재 이게 속해있는 테마;
	protected ClockTheme theme;

	// 각 요소의 경계;
	protected Rect imageBounds, backgroundBounds,
		           textBounds, photoAreaBounds,
				   totalBounds,                  // total sections;
				   photoBounds;                  // photo section;

	// 기본 페인트.;
	protected Paint basePaint;

	// 시간+초, 날짜, 기타 레이블.;
	protected TextRenderer hourLabel = new TextRenderer();
	protected TextRenderer secondsLabel = new TextRenderer();
	protected TextRenderer ampmLabel = new TextRenderer();
	protected TextRenderer dateLabel = new TextRenderer();
	protected BitmapDrawer photoLoader = new BitmapDrawer(2);

	// 시간 관련 데이터
	private Calendar calendar;
	private String   timeText;
	private String   secondsText;
	private String   weekdayText;
	private String   dateText;

	// 글자 크기 측정용 샘플 문자열;
	protected final String   timeSample    = "88:88";
	/**
	 * Text size is found on these fixed samples rather than the live time, so the layout does not
	 * shift as digits change.
	 */
	protected final String   colonSample   = ":88";
	protected final String   secondsSample = "88:88:";
	protected final String   hourSample    = "88";
	protected final String   dateSample    = "88 Aug, Wed";

	// timeText ~ dateText 를 char[] 로 변환 한 결과;
	protected int timeLength;
	/**
	 * Every text copied in updateTime must fit its buffer, or getChars throws. The time is 5 chars
	 * and the seconds 3. Weekday and date length depend on the locale.
	 */
	protected char[] timeChars = new char[9];

	protected int secondsLength;
	protected char[] secondsChars = new char[9];

	protected char[] amChars = new char[] { 'A', 'M' };
	protected char[] pmChars = new char[] { 'P', 'M' };

	protected int dateLength;
	protected char[] dateChars = new char[59];

	protected int weekdayLength;
	protected char[] weekdayChars = new char[29];

	// 오전 여부 true = AM, false = PM;
	protected boolean isAm;

	// 12 시간 표기와 관련하여;
	protected int  hour12;

	// 사진 로딩 성공 여부;
	protected boolean photoLoaded;

	// ClockFaceRenderer.ClockFaceRenderer;
	ClockFaceRenderer(Context context, ClockTheme theme)
	{
		// 로고.;
		if (sharedBitmap == null)
		{
			// Loaded once and shared by every renderer. AncActivity.activity must already
			// be set.
			final SqlFailure log = new SqlFailure();
			sharedBitmap = new BitmapDrawer(2);
			sharedBitmap.loadResource(log, AncActivity.activity.metrics.widthPixels,
					AncActivity.activity.metrics.heightPixels,
					AncActivity.activity.getResources(),
					R.drawable.logo_01);
		}

		// 테마 데이터 설정한다.;
		this.theme = theme;
		System.gc();

		// 기본 페인트;
		basePaint = new Paint();
		basePaint.setColor(this.theme.backgroundColor);

		// 시간 페인트;
		Paint timePaint = new Paint();
		timePaint.setColor(this.theme.textColor);

		// 초 페인트;
		Paint secondsPaint = new Paint();
		secondsPaint.setColor(this.theme.textColor);

		// ampm 페인트;
		Paint ampmPaint = new Paint();
		ampmPaint.setColor(this.theme.textColor);

		// 날짜 페인트;
		Paint datePaint = new Paint();
		datePaint.setColor(this.theme.textColor);

		// 레이블에 페인트를 설정한다.;
		hourLabel.paint = timePaint;
		secondsLabel.paint = secondsPaint;
		ampmLabel.paint = ampmPaint;
		// Each label has its own Paint, so setTextSize on one never resizes another. The
		// constructor then runs updateTime so dateChars is filled before layoutText measures it.
		dateLabel.paint = datePaint;

		// 시간 설정한다.;
		updateTime();
	}

	// ClockFaceRenderer.twoDigits;
	private String twoDigits(int number)
	{
		// Pads 0-9 to two digits: 7 gives "07".
		return (number < 10 ? "0" + number : number + "");
	}

	// ClockFaceRenderer.getTotalBounds;
	Rect getTotalBounds(boolean useExtra)
	{
		// Returns the live rectangle, which is null until layout runs.
		return totalBounds;
	}

	// ClockFaceRenderer.layout;
	void layout(int backgroundMode, int w, int h)
	{
		// 변수 초기화.;
		viewWidth = w;
		viewHeight = h;

		// 출력할 수 있는 영역의 폭;
		int canvasWidth;

		// 테마의 비율을 유지하면서 화면에 들어가는 폭을 구한다.;
		int screenWidth  = w;
		int screenHeight = h;
		// Fits the theme's aspect ratio into the view. For theme 1 (795×506, about 1.571), a
		// 1080×1920 view gives targetHeight 687, so canvasWidth is 1080 and ratio about 1.358. A
		// 1920×1080 view gives 1221 > 1080, so canvasWidth is 1697.
		int targetHeight = (int)(screenWidth / theme.aspectRatio);
		if (targetHeight > screenHeight)
		{
			canvasWidth = (int)(screenHeight * theme.aspectRatio);
		}
		else
		{
			canvasWidth = screenWidth;
		}

		// 테마의 크기와 안드로이드 디바이스의 실제 크기 비율;
		float ratio = canvasWidth / (float)theme.bounds.width();

		// 전면 데이터 설정;
		imageBounds   = ViewUtils.scaleRect(theme.topRect,  ratio);
		backgroundBounds = ViewUtils.scaleRect(theme.middleRect, ratio);
		textBounds   = ViewUtils.scaleRect(theme.bottomRect, ratio);
		photoAreaBounds   = ViewUtils.scaleRect(theme.extraRect,  ratio);

		// 전체 영역을 설정.;
		totalBounds = new Rect(imageBounds);
		// totalBounds is built before layoutText, which grows it by the label bounds. setTotalSize
		// comes last so it sees the final size.
		totalBounds.union(backgroundBounds);
		totalBounds.union(textBounds);
		if (theme.hasExtraRect())
			totalBounds.union(photoAreaBounds);

		// layoutText 을 호출한다.;
		layoutText();

		// 상위값을 설정;
		theme.setTotalSize(backgroundMode, totalBounds.width(), totalBounds.height());
	}

	// ClockFaceRenderer.loadPhoto;
	void loadPhoto(File file)
	{
		// 로그를 준비한다.;
		SqlFailure log = new SqlFailure();
		synchronized (this)
		{
			if (file != null)
			{
				// 넘어온 파일로부터 사진 로딩;
				photoLoader.loadFile(log, AncActivity.activity.metrics.widthPixels, AncActivity.activity.metrics.heightPixels, file);
				// On a failed load photoLoaded is left as it was and no path is saved.
				if (log.isFailed() == false)
				{
					// 로딩 성공;
					photoLoaded = true;

					// 출력할 이미지의 크기;
					int iw = photoLoader.getWidth();
					int ih = photoLoader.getHeight();


					// 이미지가 회전되었는지에 따라 사진 영역의 가로 세로를 바꾼다;
					int fw = 0;
					int fh = 0;
					if (photoLoader.rotation == 0 || photoLoader.rotation == 180)
					{
						fh = photoAreaBounds.width();
						fw = photoAreaBounds.height();
					}
					else
					{
						fw = photoAreaBounds.width();
						fh = photoAreaBounds.height();
					}

					// 출력할 이미지의 가로 세로 비율;
					float ir = ((float)iw / fh);

					// 출력할 이미지의 높이 = 비율 * 사진 영역의 크기;
					int ih2 = (int)Math.round(fw * ir);
					// photoBounds is an iw2×ih2 area centred on the image, in image pixels.
					int iw2 = iw;

					// 높이가 초과되었다면;
					if (ih2 > ih)
					{
						// 초과분을 제외한 뒤, 다시 비율을 구한다.;
						ir = ((float)ih / fw);
						iw2 = (int)Math.round(fh * ir);
						ih2 = ih;
					}

					// 출력할 이미지의 영역을 설정한다.;
					photoBounds = ViewUtils.makeRect((iw - iw2) / 2, (ih - ih2)/ 2, iw2, ih2);

					// 데이터 베이스에 가장마지막에 설정된 파일명을 기억한다.;
					do
					{
						final SQLiteDatabase db = AncActivity.activity.database;
						db.beginTransaction();
						try
						{
							// The path is committed only if the write completes. An exception
							// skips setTransactionSuccessful, so endTransaction rolls it back.
							SettingsDatabaseHelper.putStringSetting(db,
									"ACPK_LAST_PHOTO_PATH",
									file.getPath());

							db.setTransactionSuccessful();
						}
						finally
						{
							db.endTransaction();
						}
					} while (false);
				}
			}
		}
	}

	// ClockFaceRenderer.hasPhoto;
	boolean hasPhoto()
	{
		// Checks the bitmap itself, independent of photoLoaded.
		return (photoLoader != null && photoLoader.hasBitmap());
	}

	// ClockFaceRenderer.updateTime;
	void updateTime() {
		calendar = Calendar.getInstance();

		// AM / PM;
		isAm = ((calendar.get(Calendar.AM_PM)) == 0);

		// 시간 표기 형식.;
		if (ClockSettingsMenu.instance.hour12Format)
		{
			// Calendar.HOUR is 0-11. The noon hour becomes 12, while the hour after midnight stays
			// 00.
			hour12 = calendar.get(Calendar.HOUR);
			if (hour12 == 0 && !isAm)
				hour12 = 12;
			timeText = twoDigits(hour12) + ":" + twoDigits(calendar.get(Calendar.MINUTE));
		}
		else
		{
			timeText = twoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":"
					+ twoDigits(calendar.get(Calendar.MINUTE));
		}

		timeLength = timeText.length();
		timeText.getChars(0, timeLength, timeChars, 0);


		// Seconds;
		secondsText = ":" + twoDigits(calendar.get(Calendar.SECOND));
		secondsLength = secondsText.length();
		secondsText.getChars(0, secondsLength, secondsChars, 0);


		// Weekday;
		weekdayText = calendar.getDisplayName(
				Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
		weekdayLength = weekdayText.length();
		weekdayText.getChars(0, weekdayLength, weekdayChars, 0);


		// Date;
		dateText = twoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + " "
				+ calendar.getDisplayName(
				Calendar.MONTH, Calendar.SHORT, Locale.getDefault())
				+ ", " + weekdayText;
		dateLength = dateText.length();
		// Gives "DD Mon, Wkd", for example "05 Aug, Wed".
		dateText.getChars(0, dateLength, dateChars, 0);
	}


	// ClockFaceRenderer.layoutText;
	// -
	// 화면에 텍스트 출력위치 설정;
	void layoutText() {
		// Calculate the maximum size of the time section;
		final int maxWidth = textBounds.width();
		// Needs textBounds from layout and dateChars from updateTime.
		final int maxHeight = textBounds.height();

		Paint timePaint = hourLabel.paint;

		Paint secondsPaint = secondsLabel.paint;

		Paint ampmPaint = ampmLabel.paint;

		Paint datePaint = dateLabel.paint;

		// 시간+초의 폭, 날짜를 포함한 필요한 폭, 전체 높이;
		int adjustedWidth, fitWidth, adjustedHeight;

		// 글자 크기 탐색 : 20 에서 시작해서 1 - 201 사이를 이분 탐색;
		int smaller = 1, mid, bigger = 201;
		// Search bracket: a fitting size raises smaller, an oversize one lowers bigger, and the
		// loop ends on the largest size that fits (or on 1 if none does). Starting at 20: if 20
		// fits, the next try is 110, then 65 if 110 is too big. AM/PM or seconds use half the size,
		// the date three quarters.
		mid = 20;
		Rect sampleBounds = null;
		Rect secondsBounds = null;
		Rect dateTextBounds = null;

		int dateWidth = 0;
		do {
			timePaint.setTextSize(mid);

			// Sample;
			sampleBounds = TextRenderer.measureTextBounds(timePaint, timeSample);
			adjustedWidth = sampleBounds.width();
			adjustedHeight = sampleBounds.height();

			// AM/PM or 초;
			if (ClockSettingsMenu.instance.showSecond || ClockSettingsMenu.instance.hour12Format)
			{
				secondsPaint.setTextSize((int) Math.round(mid * 0.5));
				secondsBounds = TextRenderer.measureTextBounds(secondsPaint, colonSample);
				adjustedWidth += secondsBounds.width();
			}
			fitWidth = adjustedWidth;

			// 날짜;
			if (ClockSettingsMenu.instance.showDate)
			{
				datePaint.setTextSize((int) Math.round(mid * 0.75));

				dateTextBounds = TextRenderer.measureTextBounds(datePaint, dateChars, 0, dateLength);
				adjustedHeight += dateTextBounds.height();
				dateWidth = dateTextBounds.width();

				if (dateWidth > fitWidth)
				{
					fitWidth = dateWidth;
				}
			}

			// cannot be larger than the canvas width and height;
			if ((fitWidth > maxWidth) || (adjustedHeight > maxHeight)) {
				if (mid == smaller) {
					break;
				}
				if (mid == smaller + 1) {
					// Measures once more at the largest size that fits, so its bounds are kept.
					bigger = mid;
					mid = smaller;
					continue;
				}
				bigger = mid;
				mid = (bigger + smaller) / 2;

			} else {
				if (mid == bigger - 1) {
					break;
				}
				smaller = mid;
				mid = (bigger + smaller) / 2;

			}
		} while (true);

		// Vertically center the text;
		int timeTop = (maxHeight - adjustedHeight) / 2;
		// Centred on adjustedWidth (time plus side column), so the time sits left of centre and
		// leaves room for the side label. Vertically, the time and date are centred as one block.
		hourLabel.bounds = ViewUtils.makeRect(
				textBounds.left + (maxWidth - adjustedWidth) / 2,
				textBounds.top + timeTop, sampleBounds.width(), sampleBounds.height());

		totalBounds.union(hourLabel.bounds);



		// ampm의 위치 설정한다.;
		if (ClockSettingsMenu.instance.showSecond || ClockSettingsMenu.instance.hour12Format)
		{
			// The side label starts at the time's right edge. It is added to totalBounds only when
			// seconds are shown.
			int secondsX  = hourLabel.bounds.right;
			float hourBaselineY = hourLabel.getBaselineY();
			float secondsAscent = TextRenderer.getAscent(secondsPaint.getFontMetrics());
			float secondsY = hourBaselineY - secondsAscent;

			secondsLabel.bounds = ViewUtils.makeRect(secondsX, (int)secondsY, secondsBounds.width(), secondsBounds.height());
			if (ClockSettingsMenu.instance.showSecond)
				totalBounds.union(secondsLabel.bounds);
		}

		// 12시간 형식인 경우.;
		if (ClockSettingsMenu.instance.hour12Format)
		{
			// Inside the side column, inset by a fifth of its width: a 50-pixel column gives a 10
			// offset and 40 width. The height is the time height minus 1.25 times the side label
			// height.
			int timeOffset = secondsLabel.bounds.width() / 5;
			ampmLabel.bounds = ViewUtils.makeRect(
					secondsLabel.bounds.left + timeOffset,
					hourLabel.bounds.top,
					secondsLabel.bounds.width() - timeOffset,
					(hourLabel.bounds.height() - (secondsLabel.bounds.height() * 5 / 4)));
			totalBounds.union(ampmLabel.bounds);

			// 오전 오후 글씨 사이즈를 설정한다.;
			int ampmWidth, ampmHeight;
			int textSize = (int) secondsPaint.getTextSize();
			ampmWidth = ampmLabel.bounds.width();
			ampmHeight = ampmLabel.bounds.height();

			do {
				ampmPaint.setTextSize(textSize);

				// test against A sample;
				if (textSize > 1) {
					sampleBounds = TextRenderer.measureTextBounds(ampmPaint, amChars, 0, amChars.length);
					if ((sampleBounds.width() > ampmWidth)
							|| (sampleBounds.height() > ampmHeight)) {
						// Shrinks one step at a time from the side label size until the AM sample
						// fits; the floor is 1.
						textSize--;

					} else {
						break;
					}
				} else {
					break;
				}
			} while (true);

			// 바닥에 붙어 있게 한다.;
			if (ClockSettingsMenu.instance.showSecond == false)
			{
				// ascent is at or below top, so diff >= 0. The top moves down and the height
				// shrinks by the same amount, keeping the bottom fixed.
				Paint.FontMetrics fontMetrics = hourLabel.paint.getFontMetrics();
				int diff = (int)(fontMetrics.ascent - fontMetrics.top);
				ampmLabel.bounds = ViewUtils.makeRect(
						ampmLabel.bounds.left,
						ampmLabel.bounds.top + diff,
						ampmLabel.bounds.width(),
						ampmLabel.bounds.height() - diff);
			}
		}

		// Calendar;
		if (ClockSettingsMenu.instance.showDate) {
			// The date is centred on its own width, directly under the time, using the bounds from
			// the last search pass.
			dateLabel.bounds = ViewUtils.makeRect(
					textBounds.left + (maxWidth - dateWidth) / 2,
					hourLabel.bounds.bottom,
					dateTextBounds.width(), dateTextBounds.height());
			totalBounds.union(dateLabel.bounds);
		}
	}
}
