/*
 * Implements ParameterizedType as a plain value, so Gson can be given a concrete generic type such
 * as XindunResponse of a class known only at run time, where no type literal can be written. The
 * three parts are stored exactly as passed in and compared field by field.
 */
package com.jallanex.imemodule.network.translator;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * 解决Gson解析XindunResponse<T>t的范性
 */

public class ParameterizedTypeImpl implements ParameterizedType {

    /**
     * The array is stored and returned as is, not copied, so later changes to it by a caller show
     * through.
     */
    private final Type[] actualTypeArguments;
    private final Type ownerType;
    private final Type rawType;

    public ParameterizedTypeImpl(Type[] actualTypeArguments, Type ownerType, Type rawType) {
        this.actualTypeArguments = actualTypeArguments;
        this.ownerType = ownerType;
        this.rawType = rawType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return actualTypeArguments;
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // Exact class comparison means this never equals a ParameterizedType of another
        // implementation, even one describing the same type.
        if (o == null || getClass() != o.getClass()) return false;
        ParameterizedTypeImpl that = (ParameterizedTypeImpl) o;
        // Arrays.equals compares elements in order and treats two null arrays as equal.
        if (!Arrays.equals(actualTypeArguments, that.actualTypeArguments)) return false;
        if (ownerType != null) {
            if (!ownerType.equals(that.ownerType)) return false;
        } else if (that.ownerType != null) return false;

        if (rawType != null) {
            return rawType.equals(that.rawType);
        } else if (that.rawType != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the three parts with the usual 31 multiplier, counting null parts as 0, so
        // instances that equals judges equal always get equal hash codes.
        int result = actualTypeArguments != null ? Arrays.hashCode(actualTypeArguments) : 0;
        result = 31 * result + (ownerType != null ? ownerType.hashCode() : 0);
        result = 31 * result + (rawType != null ? rawType.hashCode() : 0);
        return result;
    }
}
