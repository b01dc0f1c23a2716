/*
 * Fills direct, native-ordered NIO buffers for one textured quad: an index buffer holding two
 * triangles and two sets of four texture coordinates. coordsB is coordsA flipped vertically, since
 * each y becomes 1 - y. The static buffers stay null until initBuffers runs.
 */
package com.solnolin.anclock.main;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

class GlBuffers {
	static ShortBuffer indexBuffer;
	static FloatBuffer coordsABuffer, coordsBBuffer;
	static float coordsA[] = {
		0f, 1f,
		0f, 0f,
		1f, 0f,
		1f, 1f
	};

	static float coordsB[] = {
		0f, 0f,
		0f, 1f,
		1f, 1f,
		1f, 0f
	};
	
	
	static void initBuffers() {
		
		// Six indices make one quad, so the loop runs once and writes 0,1,2 and 0,2,3.
		short[] indices = new short[(2 * 3 )];
		for (short i = 0, base = 0; i < indices.length; i += 6, base += 4) {
			indices[i + 0] = (short)(base + 0);
			indices[i + 1] = (short)(base + 1);
			indices[i + 2] = (short)(base + 2);
			indices[i + 3] = (short)(base + 0);
			indices[i + 4] = (short)(base + 2);
			indices[i + 5] = (short)(base + 3);
		}

        // Short.SIZE / 8 is 2 bytes per index, which gives 12 bytes here.
        ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * Short.SIZE / 8);
        ibb.order(ByteOrder.nativeOrder());
        indexBuffer = ibb.asShortBuffer();
        indexBuffer.put(indices);
        // The position is rewound after put so that readers start at the first element.
        indexBuffer.position(0);

        // The buffer holds 8 floats at 4 bytes each, 32 bytes in all.
        ByteBuffer bba = ByteBuffer.allocateDirect(coordsA.length * Float.SIZE / 8);
        bba.order(ByteOrder.nativeOrder());
        coordsABuffer = bba.asFloatBuffer();
        coordsABuffer.put(coordsA);
        coordsABuffer.position(0);
        
        ByteBuffer bbb = ByteBuffer.allocateDirect(coordsB.length * Float.SIZE / 8);
        bbb.order(ByteOrder.nativeOrder());
        coordsBBuffer = bbb.asFloatBuffer();
        coordsBBuffer.put(coordsB);
        coordsBBuffer.position(0);
		
	}
}
