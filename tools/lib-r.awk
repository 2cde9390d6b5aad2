# Writes the R.java of one library package: the symbols that its AAR's R.txt names,
# with the values of the app's final symbol table (aapt --output-text-symbols).
#   awk -v pkg=androidx.core -f lib-r.awk <aar>/R.txt target/R.txt > R.java
# Symbols that the final table lacks are counted on stderr (code using one would get NoSuchFieldError).
FNR == NR { want[$2 " " $3] = 1; next }          # 1st file: the library's R.txt
{
  key = $2 " " $3
  if (!(key in want)) next
  seen[key] = 1
  t = $2
  if (!(t in types)) { types[t] = 1; order[++n] = t }
  if ($1 == "int[]") {
    v = $0; sub(/^[^{]*/, "", v)                 # "{ 0x.., 0x.. }"
    body[t] = body[t] "    public static final int[] " $3 " = " v ";\n"
  } else {
    body[t] = body[t] "    public static final int " $3 " = " $4 ";\n"
  }
}
END {
  printf "/* generated from R.txt: do not edit */\npackage %s;\n\npublic final class R {\n  private R() {}\n", pkg
  for (i = 1; i <= n; i++) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", order[i], order[i], body[order[i]]
  print "}"
  miss = 0; ex = ""
  for (k in want) if (!(k in seen)) { miss++; if (miss <= 3) ex = ex " " k "," }
  if (miss) printf "note: %s: %d symbols of its R.txt are not in the final table (stale names from the versions it was built against, e.g.%s ...)\n", pkg, miss, ex > "/dev/stderr"
}
