package com.huawei.vrlib.objects;

/**
 * Tile layout of the FOV sphere for FovTileBuilder. The sphere is cut into 42 tiles on six
 * latitude rings of 30 degrees (3, 6, 12, 12, 6 and 3 tiles, south to north). For each view
 * direction (13 latitude bands of 15 degrees by 12 longitude columns of 30 degrees) the table
 * lists the 18 tiles nearest to it.
 */
final class SphereIndexTables {
    /** Tiles per ring. */
    static final int[] ringSizes = {3, 6, 12, 12, 6, 3};

    /** Tile numbers of each ring, in order of longitude. */
    static final int[][] ringIndices = new int[ringSizes.length][];

    /** Per tile: latitude from, latitude to, longitude from, longitude to, in degrees. */
    static final float[][] angleRanges = new float[42][];

    /** Per tile: patch columns per band, in sixes, so that its texture fills its vertices. */
    static final int[] groupSizes = new int[42];

    /** Corners of a quad (0..3) in the order of its two triangles. */
    static final int[] ringOffsets = {0, 1, 2, 2, 1, 3};

    /** Per view direction: the 18 tiles to draw. */
    static final int[][] triangleIndices = new int[156][18];

    static {
        int tile = 0;
        // Tiles are numbered ring by ring from the south, so rings start at tiles 0, 3, 9, 21, 33
        // and 39.
        for (int ring = 0; ring < ringSizes.length; ring++) {
            ringIndices[ring] = new int[ringSizes[ring]];
            float width = 360f / ringSizes[ring];
            for (int k = 0; k < ringSizes[ring]; k++) {
                ringIndices[ring][k] = tile;
                // Example: ring 2 has 12 tiles of 30 degrees covering latitudes -30 to 0. Tile k
                // spans longitudes k*30 to (k+1)*30.
                angleRanges[tile] = new float[] {-90 + 30 * ring, -60 + 30 * ring, k * width, (k + 1) * width};
                // 6 latitude steps of 5 degrees by width / 5 longitude steps, 6 vertices each,
                // against 216 texture entries per group.
                groupSizes[tile] = (int) (6 * (width / 5) * 6 / 216);
                tile++;
            }
        }
        for (int view = 0; view < triangleIndices.length; view++) {
            // The integer division view / 12 runs 0..12, so latitudes go from -90 (views 0..11) to
            // 90 (views 144..155) in steps of 15.
            double lat = Math.toRadians((view / 12 - 6) * 15);
            // Column centres fall at 15, 45, ..., 345 degrees.
            double lon = Math.toRadians((view % 12) * 30 + 15);
            double[] distance = new double[42];
            for (int t = 0; t < 42; t++) {
                double tileLat = Math.toRadians((angleRanges[t][0] + angleRanges[t][1]) / 2);
                double tileLon = Math.toRadians((angleRanges[t][2] + angleRanges[t][3]) / 2);
                // Great-circle angle by the spherical law of cosines. The clamp keeps rounding
                // from pushing the value past ±1, where acos gives NaN.
                distance[t] = Math.acos(Math.max(-1, Math.min(1, Math.sin(lat) * Math.sin(tileLat)
                    + Math.cos(lat) * Math.cos(tileLat) * Math.cos(lon - tileLon))));
            }
            // The list is ordered nearest first, with ties going to the lower tile number. A
            // chosen tile is then set to MAX_VALUE so it is never picked twice.
            for (int n = 0; n < 18; n++) {
                int nearest = 0;
                for (int t = 1; t < 42; t++) {
                    if (distance[t] < distance[nearest]) {
                        nearest = t;
                    }
                }
                triangleIndices[view][n] = nearest;
                distance[nearest] = Double.MAX_VALUE;
            }
        }
    }

    private SphereIndexTables() {
    }
}
