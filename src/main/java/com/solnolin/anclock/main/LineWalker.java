package com.solnolin.anclock.main;

import android.graphics.PointF;

// 시작점에서 끝점 방향으로 한 칸씩 나아가는 직선 계산;
class LineWalker
{
	/**
	 * Walks from a start point toward an end point in unit steps, error-accumulator style. Each
	 * step moves along the major axis only, or along both axes when the accumulated minor distance
	 * reaches the major one.
	 */
	final BouncingBox owner;

	float startX;
	float startY;

	float stepX;
	float stepY;

	float diagonalX;
	float diagonalY;

	float accumulator;

	float major;
	float minor;

	// LineWalker.LineWalker;
	LineWalker(
			BouncingBox parent,
			float startXVal,
			float startYVal,
			float endXVal,
			float endYVal)
	{
		// 부모;
		owner = parent;

		// 각각 목적지 - 시작지;
		float deltaX = endXVal - startXVal;
		float deltaY = endYVal - startYVal;

		// 방향;
		stepX = 0; stepY = 0;
		diagonalX = 0; diagonalY = 0;

		// 부호를 구한다.;
		if (deltaX < 0)
			stepX = -1;
		else if (deltaX > 0)
			stepX = 1;
		if (deltaY < 0)
			stepY = -1;
		else if (deltaY > 0)
			stepY = 1;
		// When |deltaY| >= |deltaX| (ties included), Y becomes the major axis and the major-only
		// step is switched to (0, ±1) below.
		if (deltaX < 0)
			diagonalX = -1;
		else if (deltaX > 0)
			diagonalX = 1;

		// 어느부분이 메이저냐, 미너냐의 차이.;
		major = deltaX;
		minor = deltaY;

		// 부호를 제거한다.;
		major = Math.abs(major);
		minor = Math.abs(minor);

		// 각각 다른 방향으로 진행된다.;
		if (major > minor)
		{
		}
		else
		{
			// 세로 방향이 메이저인 경우.;
			major = Math.abs(deltaY);
			minor = Math.abs(deltaX);

			// 방향도 바꾼다.;
			if (deltaY < 0)
				diagonalY = -1;
			else if (deltaY > 0)
				diagonalY = 1;
			diagonalX = 0;
		}

		// 누적값;
		accumulator = major / 2;

		// 시작 지점;
		startX = startXVal;
		startY = startYVal;
	}

	// LineWalker.advance;
	PointF advance(float distance)
	{
		// One unit step per iteration; a fractional distance rounds up (2.5 gives 3 steps). With
		// delta (2048, 1024) the steps alternate between diagonal and X-only. A zero delta never
		// moves.
		for (float i = 0; i < distance; ++i)
		{
			// 누적, 체크;
			accumulator += minor;
			if (accumulator < major)
			{
				// 메이저 축 방향으로만 이동;
				startX += diagonalX;
				startY += diagonalY;
			}
			else
			{
				// 누적값이 메이저를 넘으면 두 축 모두 이동한다.;
				accumulator -= major;
				startX += stepX;
				startY += stepY;
			}
		}

		// A fresh point each call. The walker keeps its own position and continues from it past
		// the end point.
		return new PointF(startX, startY);
	}
}
