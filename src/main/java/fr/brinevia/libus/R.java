package fr.brinevia.libus;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int pl_1=0x7f020000;
        public static final int pl_2=0x7f020001;
        public static final int pl_3=0x7f020002;
        public static final int pl_logo=0x7f020003;
        public static final int refresh=0x7f020004;
        public static final int resfresh=0x7f020005;
    }
    public static final class id {
        public static final int pl_1_drawable=0x7f060002;
        public static final int pl_1_infos=0x7f060003;
        public static final int pl_1_title=0x7f060001;
        public static final int pl_2_drawable=0x7f060005;
        public static final int pl_2_infos=0x7f060006;
        public static final int pl_2_title=0x7f060004;
        public static final int pl_3_drawable=0x7f060008;
        public static final int pl_3_infos=0x7f060009;
        public static final int pl_3_title=0x7f060007;
        public static final int pl_route=0x7f06000a;
        public static final int pl_title=0x7f060000;
        public static final int m2l=0x7f06000b;
        public static final int l2m=0x7f06000c;
        public static final int refresh=0x7f06000d;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class menu {
        public static final int menu=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int app_label=0x7f040001;
        public static final int noinfo=0x7f040002;
        public static final int m2l=0x7f040003;
        public static final int l2m=0x7f040004;
        public static final int pl_route_label=0x7f040005;
        public static final int pl_1_label=0x7f040006;
        public static final int pl_2_label=0x7f040007;
        public static final int pl_3_label=0x7f040008;
        public static final int pl_next_libus=0x7f040009;
        public static final int pl_in_time=0x7f04000a;
        public static final int pl_end_time=0x7f04000b;        
        public static final int pl_route_time=0x7f04000c;
        public static final int refresh=0x7f04000d;
    }
}
