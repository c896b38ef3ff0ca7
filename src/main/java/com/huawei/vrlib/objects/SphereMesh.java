package com.huawei.vrlib.objects;

import android.opengl.GLES20;
import android.os.Build;
import android.util.SparseArray;

import com.huawei.player.dmpbase.PlayerLog;
import com.huawei.vrlib.ShaderAttributes;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * Sphere mesh for VR video playback. It holds a vertex and texture-coordinate buffer per eye (keys
 * 0 and 1), and an index buffer shared by both eyes. Call buildSphere before draw or the bind
 * methods.
 */
public class SphereMesh {
    private int indexCount;
    private ShortBuffer indexBuffer;
    private final SparseArray<FloatBuffer> textureBuffers = new SparseArray<>(2);
    private final SparseArray<FloatBuffer> vertexBuffers = new SparseArray<>(2);
    private final SphereType sphereType;
    private FovTileBuilder fovBuilder;

    public SphereMesh(SphereType sphereType) {
        this.sphereType = sphereType;
    }

    private void buildHorizontal360(float[] vertices, float[] textureCoordinates1, float[] textureCoordinates2) {
        fillHorizontalSphere(vertices, textureCoordinates1, textureCoordinates2, 1, 0f);
    }

    private void buildVertical360(float[] vertices, float[] textureCoordinates1, float[] textureCoordinates2) {
        fillVerticalSphere(vertices, textureCoordinates1, textureCoordinates2, 1, 0f);
    }

    /**
     * Replaces any previous builder. The builder runs in KitKat mode only when the API level is
     * exactly 19.
     */
    private void initFovBuilder() {
        if (fovBuilder != null) {
            fovBuilder = null;
        }
        fovBuilder = new FovTileBuilder();
        boolean isKitKat = Build.VERSION.SDK_INT == 19;
        fovBuilder.setFlatShading(isKitKat);
    }

    // Fills vertices and texture1; returns the texture coordinates for the second eye
    public float[] buildCoordinates(int vertexCount, float[] vertices, float[] texture1, float[] texture2) {
        float[] textureCoordinates = null;
        switch (sphereType) {
            case SPHERE_3D_TYPE_2D_180:
                build2D180(vertices, texture1);
                textureCoordinates = texture1;
                break;
            case SPHERE_3D_TYPE_2D_360:
                build2D360(vertices, texture1);
                textureCoordinates = texture1;
                break;
            case SPHERE_3D_TYPE_3D_180_VERTICAL:
                textureCoordinates = new float[vertexCount * 2];
                buildVertical180(vertices, texture1, textureCoordinates);
                break;
            case SPHERE_3D_TYPE_3D_360_VERTICAL:
                textureCoordinates = new float[vertexCount * 2];
                buildVertical360(vertices, texture1, textureCoordinates);
                break;
            case SPHERE_3D_TYPE_3D_180_HORIZONTAL:
                textureCoordinates = new float[vertexCount * 2];
                buildHorizontal180(vertices, texture1, textureCoordinates);
                break;
            case SPHERE_3D_TYPE_3D_360_HORIZONTAL:
                textureCoordinates = new float[vertexCount * 2];
                buildHorizontal360(vertices, texture1, textureCoordinates);
                break;
            default:
                textureCoordinates = texture2;
                break;
        }
        return textureCoordinates;
    }

    public void buildSphere() {
        if (sphereType == SphereType.SPHERE_3D_TYPE_2D_360_8K_FOV) {
            buildFovSphere();
        } else {
            // The grid is 19 rows (ri 0..18) of 38 vertices. Column 18 is written twice so each
            // half of a row can carry its own texture u across the seam. That gives 19 * 38 = 722
            // vertices: 2166 position floats (xyz) and 1444 texture floats (uv).
            float[] vertices = new float[2166];
            float[] texture1 = new float[1444];
            float[] texture2 = null;
            short[] indices = new short[4332];
            texture2 = buildCoordinates(722, vertices, texture1, texture2);

            // indices.length is used as the draw count, so the whole 4332-entry array is drawn.
            // That includes any entries that fillIndices leaves at zero.
            fillIndices(indices);

            uploadMesh(vertices, texture1, texture2, indices);
        }
    }

    private int[] computeFovIndices() {
        return fovBuilder.getPatchIndices(180.0, 0.0);
    }

    public void setIndexCount(int indexCount) {
        this.indexCount = indexCount;
    }

    /**
     * With no index buffer set, indexCount is treated as a vertex count for glDrawArrays instead.
     */
    public void draw() {
        if (indexBuffer != null) {
            indexBuffer.position(0);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        } else {
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, indexCount);
        }
    }

    private void buildVertical180(float[] vertices, float[] textureCoordinates1, float[] textureCoordinates2) {
        fillVerticalSphere(vertices, textureCoordinates1, textureCoordinates2, 2, 1);
    }

    /**
     * The frame is split top and bottom. The first eye gets v from 1 down to 0.5 (1 - ri/36), and
     * the second eye gets the same value minus 0.5, i.e. 0.5 down to 0. u is shared by both eyes.
     * For 180 (multiply 2, offset 1), each half row spans u 0..1. For 360 (multiply 1, offset 0),
     * u runs 0..0.5 and then 0.5..1.
     */
    private void fillVerticalSphere(float[] vertices, float[] textureCoordinates1, float[] textureCoordinates2, int multiply, float offset) {
        int index = 0;
        int vi = 0;
        for (int ri = 0; ri <= 18; ri++) {  // row
            for (int ci = 0; ci <= 18; ci++) {  // column
                int i = putVertex(vertices, vi, ri, ci);
                vi = i;
                // compute texture coordinates
                textureCoordinates1[index] = (1.0f * multiply * ci) / 36.0f;
                textureCoordinates2[index] = textureCoordinates1[index];
                index++;
                textureCoordinates1[index] = 1.0f - (((1.0f * ri) / 18.0f) / 2.0f);
                textureCoordinates2[index] = textureCoordinates1[index] - 0.5f;
                index++;
            }

            // This loop starts again at column 18, duplicating the seam vertex so its u can
            // restart after the offset is subtracted.
            for (int ci = 18; ci <= 36; ci++) {  // column
                int i = putVertex(vertices, vi, ri, ci);
                vi = i;
                // compute texture coordinates
                textureCoordinates1[index] = (1.0f * multiply * ci) / 36.0f - offset;
                textureCoordinates2[index] = textureCoordinates1[index];
                ++index;
                textureCoordinates1[index] = 1.0f - (((1.0f * ri) / 18.0f) / 2.0f);
                textureCoordinates2[index] = textureCoordinates1[index] - 0.5f;
                index++;
            }
        }
    }

    /**
     * All arrays are copied into direct native-order buffers, as GLES20 client-side pointers need.
     * If textureCoordinates2 is null, nothing is stored and any previously set buffers stay in
     * place. Both eyes share one vertex buffer.
     */
    public void uploadMesh(float[] vertices, float[] textureCoordinates1, float[] textureCoordinates2, short[] indices) {
        final FloatBuffer vertexBuffer;
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
        FloatBuffer textureBuffer1 = ByteBuffer.allocateDirect(textureCoordinates1.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer1.put(textureCoordinates1);
        textureBuffer1.position(0);
        FloatBuffer textureBuffer2;

        if (textureCoordinates2 == null) {
            PlayerLog.error("[HCPSphere3D]", "[buildObject3D] textureCoordinates2 is null");
            return;
        } else {
            textureBuffer2 = ByteBuffer.allocateDirect(textureCoordinates2.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            textureBuffer2.put(textureCoordinates2);
            textureBuffer2.position(0);
        }
        ShortBuffer indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.position(0);

        setIndexBuffer(indexBuffer);
        setTextureBuffer(0, textureBuffer1);
        setTextureBuffer(1, textureBuffer2);
        setVertexBuffer(0, vertexBuffer);
        setVertexBuffer(1, vertexBuffer);
        setIndexCount(indices.length);
    }

    private void build2D360(float[] vertices, float[] coordinates) {
        fillSphereVertices(vertices, coordinates, 1, 0);
    }

    public void bindVertexAttribute(ShaderAttributes attrs, int eye) {
        FloatBuffer buffer = getVertexBuffer(eye);
        if (buffer == null) {
            return;
        }
        // The position is reset because glVertexAttribPointer reads from the buffer's current
        // position.
        buffer.position(0);

        int handle = attrs.getPositionHandle();
        // Three floats (xyz) per vertex, tightly packed (stride 0).
        GLES20.glVertexAttribPointer(handle, 3, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(handle);
    }

    public FloatBuffer getVertexBuffer(int i) {
        return vertexBuffers.get(i);
    }

    public void setVertexBuffer(int i, FloatBuffer buffer) {
        vertexBuffers.put(i, buffer);
    }

    private void buildHorizontal180(float[] vertices, float[] textureCoordinates1, float[] textureCoordinates2) {
        fillHorizontalSphere(vertices, textureCoordinates1, textureCoordinates2, 2, (float) 0.5);
    }

    /**
     * The frame is split left and right. The first eye gets u = 0.5 * multiply * ci / 36, and the
     * second eye gets the same value plus 0.5. v runs 1 to 0 for both. For 360 (multiply 1, f 0),
     * the first eye covers u 0..0.5 over the full row. For 180 (multiply 2, f 0.5), each half row
     * covers u 0..0.5.
     */
    private void fillHorizontalSphere(float[] vertices, float[] textureCoordinates1, float[] textureCoordinates2, int multiply, float f) {
        int index = 0;
        int vi = 0;
        for (int ri = 0; ri <= 18; ri++) {  // row
            for (int ci = 0; ci <= 18; ci++) {  // column
                int i = putVertex(vertices, vi, ri, ci);
                vi = i;
                // compute texture coordinates
                textureCoordinates1[index] = (0.5f * multiply * ci) / 36.0f;
                textureCoordinates2[index] = textureCoordinates1[index] + 0.5f;
                index++;
                textureCoordinates1[index] = 1.0f - (1.0f * ri) / 18.0f;
                textureCoordinates2[index] = textureCoordinates1[index];
                index++;
            }

            for (int ci = 18; ci <= 36; ci++) {  // column
                int i = putVertex(vertices, vi, ri, ci);
                vi = i;
                // compute texture coordinates
                textureCoordinates1[index] = (0.5f * multiply * ci) / 36.0f - f;
                textureCoordinates2[index] = textureCoordinates1[index] + 0.5f;
                index++;
                textureCoordinates1[index] = 1.0f - (1.0f * ri) / 18.0f;
                textureCoordinates2[index] = textureCoordinates1[index];
                index++;
            }
        }
    }

    private void build2D180(float[] vertices, float[] coordinates) {
        int multiply = 2;
        float offset = 1.0f;
        fillSphereVertices(vertices, coordinates, multiply, offset);
    }

    /**
     * Mono mapping with one coordinate set. For 2D 180 (multiply 2, offset 1), each half row spans
     * u 0..1. For 2D 360 (multiply 1, offset 0), u runs 0..1 across the whole row.
     */
    private void fillSphereVertices(float[] vertices, float[] coordinates, int multiply, float offset) {
        int index = 0;
        int vi = 0;
        for (int ri = 0; ri <= 18; ri++) {  // row
            for (int ci = 0; ci <= 18; ci++) {  // column
                int i = putVertex(vertices, vi, ri, ci);
                vi = i;
                // compute texture coordinates
                coordinates[index++] = (1.0f * multiply * ci) / 36.0f;
                coordinates[index++] = 1.0f - (1.0f * ri) / 18.0f;
            }

            for (int ci = 18; ci <= 36; ci++) {  // column
                int i = putVertex(vertices, vi, ri, ci);
                vi = i;
                // compute texture coordinates
                coordinates[index++] = (1.0f * multiply * ci) / 36.0f - offset;
                coordinates[index++] = 1.0f - (1.0f * ri) / 18.0f;
            }
        }
    }

    // writes the point for (row, column) on a sphere of radius 100 and returns the next write position
    private int putVertex(float[] vertices, int vi, int ri, int ci) {
        double time360 = ((double) ci) * 6.283185307179586d / 36.0d;
        double time180 = ((double) ri) * 3.141592653589793d / 18.0d;
        double sin180 = Math.sin(time180);
        int index = vi + 1;
        vertices[vi] = (float) (Math.cos(time360) * sin180 * 100.0d);
        vi = index + 1;
        vertices[index] = (float) (Math.cos(time180) * 100.0d);
        index = vi + 1;
        vertices[vi] = (float) (Math.sin(time360) * sin180 * 100.0d);
        return index;
    }

    public void fillIndices(short[] indices) {
        int heightSegment = 18;
        int widthSegment = 18;
        // The stride is 38 vertices per row, matching the duplicated-seam layout written by
        // putVertex.
        int indexStride = widthSegment * 2 + 2;
        int index = 0;

        for (int ri = 0; ri < heightSegment; ri++) {
            for (int ci = 0; ci < widthSegment; ci++) {
                index = putIndexQuad(indices, index, indexStride, ri, ci);
            }

            // Column 18 is skipped so that no quad joins the last vertex of the first half to the
            // duplicate seam vertex.
            for (int ci = widthSegment + 1; ci < widthSegment * 2 + 1; ci++) {
                index = putIndexQuad(indices, index, indexStride, ri, ci);
            }
        }
    }

    /**
     * Writes two triangles per quad, (r0c0, r1c0, r0c1) and (r0c1, r1c0, r1c1), and returns index
     * + 6. Values are cast to short, so vertex numbers must stay below 32768.
     */
    private int putIndexQuad(short[] indices, int index, int indexStride, int ri, int ci) {
        int i = index + 1;
        short s = (short) ((ri * indexStride) + ci);
        indices[index] = s;

        short r1c0 = (short) (((ri + 1) * indexStride) + ci);
        indices[i] = r1c0;

        short r0c1 = (short) ((ri * indexStride) + (ci + 1));
        index = i + 1;
        indices[index++] = r0c1;

        indices[index++] = r0c1;
        indices[index++] = r1c0;

        short r1c1 = (short) (((ri + 1) * indexStride) + (ci + 1));
        indices[index++] = r1c1;
        return index;
    }

    public void buildFovSphere() {
        initFovBuilder();
        buildFovTiles(computeFovIndices());
    }

    public void buildFovTiles(int[] fovIndices) {
        // Sizes are for 15552 vertices: 46656 = 15552 * 3 position floats and 31104 = 15552 * 2
        // texture floats. The index count is the same 15552.
        int vertexSize = 46656;
        float[] vertices = new float[vertexSize];
        int texCoordSize = 31104;
        float[] texCoords = new float[texCoordSize];
        final int indexSize = 15552;
        int[] indices = new int[indexSize];

        PlayerLog.info("HCPSphere3D", "fovIdx2Tile = " + Arrays.toString(fovIndices));
        generateFovTiles(fovIndices, 18, vertices, texCoords, indices);

        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertexSize * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);

        FloatBuffer textureBuffer = ByteBuffer.allocateDirect(texCoordSize * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(texCoords);
        textureBuffer.position(0);

        // The narrowing to short holds because every index fits below 15552, well under 32767.
        // GL_UNSIGNED_SHORT in draw needs 16-bit values.
        short[] shortIndices = new short[indices.length];
        for (int i = 0; i < indexSize; i++) {
            shortIndices[i] = (short) indices[i];
        }
        ShortBuffer indexBuffer = ByteBuffer.allocateDirect(indexSize * Short.BYTES).order(ByteOrder.nativeOrder()).asShortBuffer();
        indexBuffer.put(shortIndices);
        indexBuffer.position(0);

        setIndexBuffer(indexBuffer);
        setTextureBuffer(0, textureBuffer);
        // Both eyes share one texture buffer and one vertex buffer, so the FOV mesh renders mono.
        setTextureBuffer(1, textureBuffer);
        setVertexBuffer(0, vertexBuffer);
        setVertexBuffer(1, vertexBuffer);
        setIndexCount(indexSize);
    }

    private void generateFovTiles(int[] fovindex, int tile,
                                  float[] vertices, float[] texCoords, int[] indiceBuffer) {
        // If no builder exists, the arrays stay all zero and the uploaded mesh is empty geometry.
        if (fovBuilder != null) {
            fovBuilder.fillBuffers(fovindex, tile, vertices, texCoords, indiceBuffer);
        }
    }

    public void bindTextureAttribute(ShaderAttributes attrs, int eye) {
        FloatBuffer texBuff = getTextureBuffer(eye);
        if (texBuff == null) {
            return;
        }
        texBuff.position(0);

        int handle = attrs.getTextureCoordinateHandle();
        // Two floats (uv) per vertex, tightly packed.
        GLES20.glVertexAttribPointer(handle, 2, GLES20.GL_FLOAT, false, 0, texBuff);
        GLES20.glEnableVertexAttribArray(handle);
    }

    public FloatBuffer getTextureBuffer(int i) {
        return textureBuffers.get(i);
    }

    public void setTextureBuffer(int i, FloatBuffer fb) {
        textureBuffers.put(i, fb);
    }

    public void setIndexBuffer(ShortBuffer indexBuffer) {
        this.indexBuffer = indexBuffer;
    }

    public enum SphereType {
        SPHERE_3D_TYPE_2D_180,
        SPHERE_3D_TYPE_2D_360,
        SPHERE_3D_TYPE_3D_180_HORIZONTAL,
        SPHERE_3D_TYPE_3D_180_VERTICAL,
        SPHERE_3D_TYPE_3D_360_HORIZONTAL,
        SPHERE_3D_TYPE_3D_360_VERTICAL,
        SPHERE_3D_TYPE_2D_360_8K_FOV
    }
}
