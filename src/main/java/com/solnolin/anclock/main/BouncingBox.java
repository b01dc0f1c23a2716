package com.solnolin.anclock.main;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Random;

/**
 * A rectangle moving in straight lines inside a container, reflecting off its walls. Callers run
 * move() and then step(), because step() applies the x and y that move() computed.
 */
class BouncingBox
{
	////////////////////////////////////////////////////////////////////////////////
	// - 인스턴스 데이터 섹션 - ;

	// 한 덩어리에 대응되는 클락 박스.;
	private ClockBox owner;

	// 바운딩 박스의 범위와 실제 좌표.;
	private RectF container;
	/**
	 * rect and container are the caller's objects, not copies. Changes made here, including
	 * expandContainer, are visible to the caller.
	 */
	RectF rect;
	/**
	 * rect grown by 5 on every side. It is refreshed by updatePadded after every change to rect.
	 */
	RectF paddedRect;

	// 방향값.;
	private float dx, dy;

	// 박스의 가로, 세로;
	private float width;
	private float height;

	// 박스의 오른쪽, 아래쪽 끝;
	private float rightEdge;
	private float bottomEdge;

	// 이동 후 위치.;
	private float x;
	private float y;

	// 이동 경로 계산;
	private PointF position;
	private LineWalker walker;

	// 충돌 후 새 방향을 구할 때 사용하는 값.;
	private float savedDx;
	private float savedDy;
	private float speedX;
	private float speedY;

	// 이동후 벽에 충돌한 경우.;
	private boolean bounced;

	// 난수 발생기.;
	private Random random = new Random();

	// BouncingBox.BouncingBox;
	BouncingBox(ClockBox clockBox, RectF boundingBox, RectF rectVal, float dxVal, float dyVal)
	{
		// 호출자 ;
		owner = clockBox;

		// 영역;
		container = boundingBox;
		rect = rectVal;
		paddedRect = new RectF();
		// paddedRect must be allocated before updatePadded writes into it.
		updatePadded();

		// 방향값. ;
		dx = dxVal;
		// Scaling by 2048 pushes the end point far away. Only the dx:dy ratio sets the walker's
		// direction.
		dy = dyVal;

		// 지정된 값으로 이동을 시킨다.;
		walker = new LineWalker(this, rectVal.left, rectVal.top, rectVal.left + dx * 2048, rectVal.top + dy * 2048);
	}

	// BouncingBox.getLeft;
	float getLeft()
	{
		return rect.left;
	}

	// BouncingBox.setSize;
	void setSize(float width, float height)
	{
		// Resizes around the top-left corner, which stays in place.
		rect.set(
				rect.left,
				rect.top,
				rect.left + width,
				rect.top + height);

		updatePadded();
	}

	// BouncingBox.expandContainer;
	void expandContainer(float dleft, float dtop, float dright, float dBottom)
	{
		container.set(
				container.left + dleft,
				container.top + dtop,
				container.right + dright,
				container.bottom + dBottom);
	}


	// BouncingBox.move;
	boolean move(float distance)
	{
		// 이동한다.;
		position = walker.advance(distance);

		// 박스의 가로, 세로 길이.;
		width = rect.right - rect.left;
		height = rect.bottom - rect.top;

		// 이동한 위치와 오른쪽, 아래쪽 끝;
		x = position.x;
		y = position.y;
		rightEdge = x + width;
		bottomEdge = y + height;

		// 체크.;
		bounced = false;
		// At most one horizontal and one vertical wall per call. The left and top clamps land 1
		// pixel inside, the right and bottom ones exactly on the edge. dx and dy change sign here,
		// but the walker keeps its old heading until step() rebuilds it. rect itself is unchanged
		// until step().
		if (x <= container.left)
		{
			// 왼쪽;
			x = container.left + 1;
			dx = Math.abs(dx);
			bounced = true;
		}
		else if (rightEdge >= container.right)
		{
			// 오른쪽;
			x = container.right - width;
			dx = -Math.abs(dx);
			bounced = true;
		}

		if (y <= container.top)
		{
			// 윗쪽;
			y = container.top + 1;
			dy = Math.abs(dy);
			bounced = true;
		}
		else if (bottomEdge >= container.bottom)
		{
			// 아래쪽.;
			y = container.bottom - height;
			dy = -Math.abs(dy);
			bounced = true;
		}

		return bounced;
	}

	// BouncingBox.getTop;
	float getTop()
	{
		return rect.top;
	}

	// BouncingBox.randomStep;
	// 현재 값의 부호를 유지하면서 rate 범위 안의 임의의 값으로 바꾸기 위한 차이값;
	protected float randomStep(float current, float rate)
	{
		// Returns the delta that moves current to a whole number in [current - rate, current +
		// rate], clipped at 0 so the sign never flips. With current -3 and rate 5: min -8, max 0,
		// and the result is -8..0, so the returned delta is -5..3. Zero is a possible result.
		float min;
		float max;
		int   roundResult;
		float result;
		if (current < 0)
		{
			min = (current - rate);
			max = (current + rate);
			if (max > 0)
				max = 0;

			roundResult = Math.round(max - min + 1);
			result = (float)(max - random.nextInt(roundResult));
		}
		else
		{
			min = (current + rate);
			max = (current - rate);
			if (max < 0)
				max = 0;

			roundResult = Math.round(min - max + 1);
			result = (float)(max + random.nextInt(roundResult));
		}

		return result - current;
	}

	// BouncingBox.getRight;
	float getRight()
	{
		return rect.right;
	}

	// BouncingBox.getBottom;
	float getBottom()
	{
		return rect.bottom;
	}

	float getPaddedLeft()
	{
		return paddedRect.left;
	}

	float getPaddedTop()
	{
		return paddedRect.top;
	}

	float getPaddedRight()
	{
		return paddedRect.right;
	}

	float getPaddedBottom()
	{
		return paddedRect.bottom;
	}

	// BouncingBox.updatePadded;
	void updatePadded()
	{
		RectF r = rect;
		paddedRect.set(
				r.left - 5.0f,
				r.top - 5.0f,
				r.right + 5.0f,
				r.bottom + 5.0f);
	}


	// BouncingBox.step;
	void step()
	{
		// Only a bounce re-randomises the direction, but the box is always moved to the x and y
		// from the last move().
		if (bounced)
		{
			// 방향값;
			savedDx = dx;
			savedDy = dy;

			// 큰 쪽 방향은 덜, 작은 쪽 방향은 더 흔든다.;
			if (Math.abs(dx) > Math.abs(dy))
			{
				// The dominant axis is perturbed by ±5, the minor one by ±10.
				speedX = 5.0f;
				speedY = 10.0f;
			}
			else
			{
				speedX = 10.0f;
				speedY = 5.0f;
			}

			dx += randomStep(dx, speedX);
			dy += randomStep(dy, speedY);

			// 두 방향값이 모두 0 이 되면 이전 방향값을 되살린다.;
			if (dx == 0.0f && dy == 0.0f)
			{
				// If both axes ended at 0, one saved axis is restored so the box keeps moving.
				if (savedDx == 0.0f)
					dy = savedDy;
				else
					dx = savedDx;
			}

			// 박스의 가로, 세로 길이.;
			width = rect.right - rect.left;
			// Clamped again with the current size, since setSize may have run since move().
			height = rect.bottom - rect.top;

			// 오른쪽, 아래쪽 끝;
			rightEdge = x + width;
			bottomEdge = y + height;

			// 체크.;
			if (x <= container.left)
			{
				// 왼쪽;
				x = container.left + 1;
			}
			else if (rightEdge >= container.right)
			{
				// 오른쪽;
				x = container.right - width;
			}

			if (y <= container.top)
			{
				// 윗쪽;
				y = container.top + 1;
			}
			else if (bottomEdge >= container.bottom)
			{
				// 아래쪽.;
				y = container.bottom - height;
			}

			// 이동한다;
			walker = new LineWalker(this, x, y, x + dx * 2048, y + dy * 2048);
		}

		// 영역을 갱신한다.;
		rect.set(x, y, x + width, y + height);

		// paddedRect must follow rect.
		updatePadded();
	}
}
