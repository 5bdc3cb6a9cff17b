package com.mivorio.dev837006.app949978;

import java.util.Arrays;

/**
 * A reusable list of recycled object instances.
 *
 * Elements are stored densely by index while the array is large
 * enough for the stored size; otherwise they are stored at the index
 * modulo the array length, with a parallel array of positions holding
 * the original indices.
 *
 * @param <E> element type
 */
public abstract class ObjectPool<E>
{
    private int size, minSize, growthFactor;
    private E[] elements;
    private int[] positions;

    protected ObjectPool(int minSize, int growthFactor)
    {
        this.minSize = minSize;
        this.growthFactor = growthFactor;
    }

    /**
     * Grow or allocate the element array as needed and store the
     * given capacity as the new size.
     */
    public final void ensureCapacity(int firstIndex, int capacity)
    {
        // Grows only when firstIndex exceeds the current length, and growthFactor must be above
        // zero. With a factor of 8, a firstIndex of 10 gives 16 and a firstIndex of 16 gives 24;
        // the result is always above firstIndex.
        if (elements != null && firstIndex > elements.length)
        {
            // Round the new array size up to the next multiple
            // of the growth factor
            int nextSize = growthFactor * ((firstIndex / growthFactor) + 1);

            if (positions == null)
            {
                // Keep the existing elements before reallocating at the next size
                E[] existingElements = elements;

                elements = newArray(nextSize);

                // Copy existing elements
                System.arraycopy(existingElements, 0, elements, 0, existingElements.length);
            }
            else
            {
                if (elements == null || elements.length < positions.length)
                    throw new IllegalStateException("positions.length > elements.length");

                // Keep the existing elements before reallocating at the next size
                E[] existingElements = elements;

                // Newer values replace those with the same
                // position in the resized array
                elements = newArray(nextSize);

                // Store existing positions
                int[] existingPositions = positions;

                positions = new int[nextSize];

                // Prefill the position array with -1
                Arrays.fill(positions, -1);

                for (int i = 0; i < existingPositions.length; i++)
                {
                    // Check if each element is still in use
                    int position = existingPositions[i];

                    if (position != -1)
                    {
                        // Preserve element at adjusted offset
                        int offset = position % nextSize;
                        elements[offset] = existingElements[i];
                        positions[offset] = position;
                    }
                    else
                    {
                        // Recycle any unused element
                        E element = existingElements[i];
                        // Elements in free slots are recycled because the resized array does not
                        // keep them.
                        if (element != null) recycle(element);
                    }
                }
            }
        }

        // Allocate element array if required
        if (elements == null)
        {
            // Dense when the requested capacity fits within max(firstIndex, minSize). With
            // firstIndex 4 and minSize 10, a capacity of 8 gives a dense array of 8, while 20
            // gives a sparse array of max(4, growthFactor).
            if (capacity <= Math.max(firstIndex, minSize))
            {
                // Allocate a dense array of the size requested
                elements = newArray(Math.max(capacity, firstIndex));
                positions = null;
            }
            else
            {
                // Allocate a smaller array together with a
                // parallel array of the indices stored in it
                int arraySize = Math.max(firstIndex, growthFactor);

                elements = newArray(arraySize);

                positions = new int[arraySize];

                // Prefill the position array with -1
                Arrays.fill(positions, -1);
            }
        }

        // Ensure the size is stored for any lookups
        size = capacity;
    }

    /**
     * Make sure an element is cached for the given index.
     *
     * @return always null
     */
    public final E get(int index)
    {
        // Ensure that the cache is allocated
        int length = elements != null ? elements.length : growthFactor;

        // Passing the current length never triggers growth, because firstIndex does not exceed it.
        ensureCapacity(length, size);

        if (elements != null)
        {
            // Dense storage holds one slot per index, so index must be below elements.length.
            if (elements.length >= size)
            {
                // Create the element at the index if missing
                if (elements[index] == null)
                {
                    elements[index] = create();
                }
            }
            else
            {
                // Use modulo offset since the array is smaller
                // than the stored size
                int offset = index % elements.length;

                // Check if a current value is present
                if (elements[offset] != null)
                {
                    // The old element is recycled but left in the slot, which now records the new
                    // index.
                    if (positions == null || positions[offset] != index)
                    {
                        // The element belongs to another index so recycle it
                        recycle(elements[offset]);
                    }
                }
                else
                {
                    // Cache the newly allocated element
                    elements[offset] = create();
                }

                // Store the linked position when required
                if (positions != null)
                {
                    positions[offset] = index;
                }
            }
        }

        return null;
    }

    protected abstract E[] newArray(int length);

    protected abstract E create();

    protected abstract void recycle(E element);

}
