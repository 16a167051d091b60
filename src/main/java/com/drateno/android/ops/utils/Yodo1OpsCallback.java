/*
 * Declares a result callback whose ResultCode enum pairs a display label with an int code and can
 * turn an int code back into an entry.
 */
package com.drateno.android.ops.utils;

public interface Yodo1OpsCallback
{
    enum ResultCode
    {
        Success("成功", 1),
        Failed("失败", 0),
        Cancel("取消", 2),
        Payment_Omissive("漏单", 4);

        private String name;
        private int value;

        ResultCode(String name, int value)
        {
            this.name = name;
            this.value = value;
        }

        /**
         * Searches values() one by one. A code with no match, such as 3, falls back to Failed,
         * while 4 returns Payment_Omissive.
         */
        public static ResultCode toEntry(int code)
        {
            ResultCode returnEntry = Failed;
            for (ResultCode e : ResultCode.values())
            {
                if (e.value() == code)
                {
                    returnEntry = e;
                    break;
                }
            }

            return returnEntry;
        }

        /**
         * Returns the label, not the constant name, so string concatenation prints the label;
         * name() still gives the constant.
         */
        public String toString()
        {
            return this.name;
        }

        public int value()
        {
            return this.value;
        }
    }

    void onResult(ResultCode resultCode, String msg);
}
